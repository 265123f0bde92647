// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: logs the
// IM account in and out of the in-process IM server (NimServer). Any account with a token is let in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimServer;

public class AuthService {

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return NimServer.get().login(info);
    }

    public void logout() {
        NimServer.get().logout();
    }

    /** The kind of client that took this account's place (after KICK_BY_OTHER_CLIENT), else 0. */
    public int getKickedClientType() {
        return NimServer.get().getKickedClientType();
    }
}
