/*
 * Stand-in for Google Mobile Ads (not served here): the callbacks an ad reports to the app.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
