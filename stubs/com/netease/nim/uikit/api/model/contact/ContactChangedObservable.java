// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: passes the SDK's
// friend and black list changes on to the registered ContactChangedObservers (on the main thread).
package com.netease.nim.uikit.api.model.contact;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new CopyOnWriteArrayList<>();

    public ContactChangedObservable() {
        NimServer server = NimServer.get();
        server.friendAddedObservers.register((Observer<List<String>>) this::notifyAddedOrUpdated, true);
        server.blackListAddedObservers.register((Observer<List<String>>) this::notifyAddedToBlackList, true);
        server.blackListRemovedObservers.register((Observer<List<String>>) this::notifyRemovedFromBlackList, true);
    }

    public void registerObserver(ContactChangedObserver observer, boolean register) {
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

    private void notifyAddedOrUpdated(List<String> accounts) {
        for (ContactChangedObserver observer : observers) {
            observer.onAddedOrUpdatedFriends(accounts);
        }
    }

    private void notifyAddedToBlackList(List<String> accounts) {
        for (ContactChangedObserver observer : observers) {
            observer.onAddUserToBlackList(accounts);
        }
    }

    private void notifyRemovedFromBlackList(List<String> accounts) {
        for (ContactChangedObserver observer : observers) {
            observer.onRemoveUserFromBlackList(accounts);
        }
    }
}
