// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: how new
// messages are announced in the status bar. The stand-in only keeps it (NIMClient).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {

    public Class<?> notificationEntrance;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public String notificationSound;
}
