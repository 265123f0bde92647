// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: registers
// observers of the account's online state.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimServer.get().onlineStatusObservers.register(observer, register);
    }
}
