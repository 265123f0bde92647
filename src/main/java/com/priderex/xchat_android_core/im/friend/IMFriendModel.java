package com.priderex.xchat_android_core.im.friend;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;

import java.util.HashSet;
import java.util.Set;

/**
 * IM friends: whether an account is a friend (NIM friend list), and the accounts whose "not a
 * friend yet" tip the current user closed in the private chat, kept per user in preferences.
 */
public class IMFriendModel extends BaseModel {

    private static final String PREFS_NAME = "im_friend";
    private static final String KEY_CLOSE_TIPS = "close_tips_";

    private static volatile IMFriendModel instance;

    public static IMFriendModel get() {
        if (instance == null) {
            synchronized (IMFriendModel.class) {
                if (instance == null) {
                    instance = new IMFriendModel();
                }
            }
        }
        return instance;
    }

    private IMFriendModel() {
    }

    public boolean isMyFriend(String account) {
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    /**
     * Remembers that the tip was closed for this account.
     */
    public void addCloseTipsAccount(String account) {
        Set<String> accounts = new HashSet<>(readCloseTipsAccounts());
        accounts.add(account);
        getPreferences().edit().putStringSet(closeTipsKey(), accounts).apply();
    }

    public boolean hasCloseTips(String account) {
        return readCloseTipsAccounts().contains(account);
    }

    private Set<String> readCloseTipsAccounts() {
        return getPreferences().getStringSet(closeTipsKey(), new HashSet<String>());
    }

    private String closeTipsKey() {
        return KEY_CLOSE_TIPS + AuthModel.get().getCurrentUid();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
