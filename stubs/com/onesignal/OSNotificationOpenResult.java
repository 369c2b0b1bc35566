/*
 * Stand-in for OneSignal (not served here): a tapped notification and the action taken on it.
 */
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification = new OSNotification();
    public OSNotificationAction action = new OSNotificationAction();
}
