// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: which
// members a member query lists: fixed members (NORMAL), fixed members now online (ONLINE_NORMAL) or
// guests in the room, newest first (GUEST).
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL,
    ONLINE_NORMAL,
    GUEST
}
