// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// online state of the IM account (and of a chat room connection).
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID,
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    SYNCING,
    LOGINED,
    KICKOUT,
    KICK_BY_OTHER_CLIENT,
    FORBIDDEN,
    VER_ERROR,
    PWD_ERROR;

    /** States from which the SDK does not log in again by itself: the app must log in anew. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN
                || this == VER_ERROR || this == PWD_ERROR;
    }

    /** Logged out without being barred: logging in again may succeed. */
    public boolean shouldReLogin() {
        return this == UNLOGIN;
    }
}
