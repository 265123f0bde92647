// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// sending or reading state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft,
    sending,
    success,
    fail,
    read,
    unread
}
