/*
 * Stand-in for OneSignal (not served here): a notification holds its payload.
 */
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload = new OSNotificationPayload();
}
