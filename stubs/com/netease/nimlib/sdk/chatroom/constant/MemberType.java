// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the role
// of a chat room member. Fixed members (creator, admins, normal and limited members) stay listed
// when offline; guests only while they are in the room.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN,
    GUEST,
    LIMITED,
    NORMAL,
    CREATOR,
    ADMIN
}
