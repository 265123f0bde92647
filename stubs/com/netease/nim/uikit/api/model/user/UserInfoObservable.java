// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: passes the SDK's
// profile updates on to the registered UserInfoObservers (on the main thread), as account lists.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();

    public UserInfoObservable() {
        NimServer.get().userInfoUpdateObservers.register((Observer<List<NimUserInfo>>) this::notifyUpdated, true);
    }

    public void registerObserver(UserInfoObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private void notifyUpdated(List<NimUserInfo> infos) {
        List<String> accounts = new ArrayList<>();
        for (NimUserInfo info : infos) {
            accounts.add(info.getAccount());
        }
        for (UserInfoObserver observer : observers) {
            observer.onUserInfoChanged(new ArrayList<>(accounts));
        }
    }
}
