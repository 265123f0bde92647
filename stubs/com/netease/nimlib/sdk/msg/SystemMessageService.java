// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: system
// messages (friend and team requests). The app's server sends none through the IM server, so the
// stand-in keeps none and there is no unread count to reset.
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {

    public void resetSystemMessageUnreadCount() {
    }
}
