/*
 * Stand-in for Google Mobile Ads' banner (not served here): an empty view with no ad network
 * behind it. A load reports onAdLoaded on the main thread, to the listener set by then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener _adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        InterstitialAd.reportLoaded(new Runnable() {
            @Override
            public void run() {
                if (_adListener != null) {
                    _adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
