// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: how a
// chat room queue changed: an element put (OFFER) or taken (POLL).
package com.netease.nimlib.sdk.msg.constant;

public enum ChatRoomQueueChangeType {
    undefined,
    OFFER,
    POLL
}
