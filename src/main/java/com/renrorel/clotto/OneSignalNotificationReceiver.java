/*
 * Receives broadcasts with an empty constructor and an empty onReceive, so anything delivered here
 * is ignored.
 */
package com.renrorel.clotto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OneSignalNotificationReceiver extends BroadcastReceiver {
    public OneSignalNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
