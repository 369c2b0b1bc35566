/*
 * Stand-in for OneSignal's push SDK (its real package needs Google Play services, not served):
 * there is no push service. Tags sent are kept, and getTags answers them later, as the real one
 * does after asking its server: here on the main thread, once the caller's work there is done.
 * The handler set at init is kept, and openNotification does what a tap on a notification does:
 * the handler gets it, then the app's launcher activity starts.
 */
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    private static final JSONObject tags = new JSONObject();
    private static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static class Builder {

        private NotificationOpenedHandler _handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            _handler = handler;
            return this;
        }

        public void init() {
            notificationOpenedHandler = _handler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        try {
            tags.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void getTags(final GetTagsHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.tagsAvailable(new JSONObject(tags.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static void openNotification(Context context, JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = additionalData;
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
