/*
 * Stand-in for OneSignal (not served here): how a notification was opened; a tap is Opened.
 */
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type = ActionType.Opened;
    public String actionID;
}
