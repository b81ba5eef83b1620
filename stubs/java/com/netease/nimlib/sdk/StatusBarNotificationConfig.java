// Stand-in for the NetEase NIM SDK (not served by any registry): status bar notification settings.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** Whether a notification rings. */
    public boolean ring = true;
    /** Whether a notification leaves out the message's text. */
    public boolean hideContent;
}
