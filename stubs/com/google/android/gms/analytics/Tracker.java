/*
 * Stand-in for Google Analytics' tracker (not served here): hits are logged, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String _screenName;

    public void setScreenName(String screenName) {
        _screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", _screenName + " " + hit);
    }
}
