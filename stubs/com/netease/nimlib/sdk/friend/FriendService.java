// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// account's friends, black list and muted conversations, kept by the in-process IM server.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;

import java.util.List;

public class FriendService {

    public List<String> getFriendAccounts() {
        return NimServer.get().friendAccounts();
    }

    public boolean isMyFriend(String account) {
        return NimServer.get().isMyFriend(account);
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        return NimServer.get().markBlackList(account, true);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return NimServer.get().markBlackList(account, false);
    }

    public List<String> getBlackList() {
        return NimServer.get().blackList();
    }

    public boolean isInBlackList(String account) {
        return NimServer.get().isInBlackList(account);
    }

    /** Whether new messages from the account are announced (false once muted). */
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        return NimServer.get().setMessageNotify(account, notify);
    }

    public boolean isNeedMessageNotify(String account) {
        return NimServer.get().isNeedMessageNotify(account);
    }
}
