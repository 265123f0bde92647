// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: what the
// server does with a message: count it as unread, push it.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
