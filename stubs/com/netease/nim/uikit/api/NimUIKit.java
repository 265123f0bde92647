// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the UIKit's
// entry point, holding the application context and the logged-in account.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.ImageLoaderKit;
import com.netease.nim.uikit.api.model.team.TeamProvider;

public final class NimUIKit {

    private static Context context;
    private static String account;
    private static ImageLoaderKit imageLoaderKit;
    private static final TeamProvider TEAM_PROVIDER = new TeamProvider();

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        imageLoaderKit = new ImageLoaderKit(context);
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String newAccount) {
        account = newAccount;
    }

    public static String getAccount() {
        return account;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        if (imageLoaderKit == null) {
            imageLoaderKit = new ImageLoaderKit(context);
        }
        return imageLoaderKit;
    }

    public static TeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }
}
