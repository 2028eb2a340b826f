/*
 * Shared constants for the USB package: a notification id, intent action strings, a notification
 * channel name and an activity class name. The private constructor blocks instantiation.
 */
package com.selnevik.Usb;

public class Constants {

    static final int NOTIFY_MANAGER_START_FOREGROUND_SERVICE = 1001;

    static final String INTENT_ACTION_GRANT_USB = "com.selnevik.GRANT_USB";
    static final String INTENT_ACTION_DISCONNECT = "com.selnevik.Disconnect";
    static final String NOTIFICATION_CHANNEL = "com.selnevik.Channel";
    static final String INTENT_CLASS_MAIN_ACTIVITY = "com.selnevik.MainActivity";

    private Constants() {}
}
