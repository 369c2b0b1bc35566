/*
 * Stand-in for Google Mobile Ads' interstitial (not served here): no ad network behind it. A load
 * reports onAdLoaded on the main thread, to the listener set by then; show() reports onAdClosed
 * at once. No load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener _adListener;
    private boolean _loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        reportLoaded(new Runnable() {
            @Override
            public void run() {
                _loaded = true;
                if (_adListener != null) {
                    _adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public void show() {
        _loaded = false;
        if (_adListener != null) {
            _adListener.onAdClosed();
        }
    }

    static void reportLoaded(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
