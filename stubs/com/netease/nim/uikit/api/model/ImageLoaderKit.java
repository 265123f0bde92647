// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: loads the
// avatars the UIKit shows; after login it fetches those of the account's friends ahead of time.
package com.netease.nim.uikit.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class ImageLoaderKit {

    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }

    public void buildImageCache() {
        if (context == null) {
            return;
        }
        for (NimUserInfo info : NIMClient.getService(UserService.class)
                .getUserInfoList(NIMClient.getService(FriendService.class).getFriendAccounts())) {
            if (!TextUtils.isEmpty(info.getAvatar())) {
                Glide.with(context).load(info.getAvatar()).preload();
            }
        }
    }
}
