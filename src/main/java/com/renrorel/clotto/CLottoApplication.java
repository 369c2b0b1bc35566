package com.renrorel.clotto;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class CLottoApplication extends Application {

    private Tracker _tracker;

    /**
     * The one Tracker of the app, made on first use and shared by every screen.
     */
    synchronized public Tracker getDefaultTracker() {
        if (_tracker == null) {
            _tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return _tracker;
    }
}
