// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the UIKit's state
// behind NimUIKit: the common chat customizations, the app's listeners, the change observables
// and the online state (shown only when a content provider has been set).
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;

public final class NimUIKitImpl {

    /** What every one-to-one chat is fitted out with (passed to the chat screens). */
    public static SessionCustomization commonP2PSessionCustomization;

    /** What every team chat is fitted out with (passed to the chat screens). */
    public static SessionCustomization commonTeamSessionCustomization;

    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;
    private static OnlineStateContentProvider onlineStateContentProvider;

    private static ContactChangedObservable contactChangedObservable;
    private static UserInfoObservable userInfoObservable;
    private static TeamChangedObservable teamChangedObservable;
    private static final OnlineStateChangeObservable ONLINE_STATE_CHANGE_OBSERVABLE = new OnlineStateChangeObservable();

    private NimUIKitImpl() {
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    /** Online state is shown once something supplies its texts. */
    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return ONLINE_STATE_CHANGE_OBSERVABLE;
    }

    public static synchronized ContactChangedObservable getContactChangedObservable() {
        if (contactChangedObservable == null) {
            contactChangedObservable = new ContactChangedObservable();
        }
        return contactChangedObservable;
    }

    public static synchronized UserInfoObservable getUserInfoObservable() {
        if (userInfoObservable == null) {
            userInfoObservable = new UserInfoObservable();
        }
        return userInfoObservable;
    }

    public static synchronized TeamChangedObservable getTeamChangedObservable() {
        if (teamChangedObservable == null) {
            teamChangedObservable = new TeamChangedObservable();
        }
        return teamChangedObservable;
    }
}
