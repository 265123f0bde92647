package com.priderex.duanhun;

import android.content.Context;

/**
 * Opens a user's personal page.
 */
public class UserInfoRouter {

    public static void openUserInfo(Context context, long userId) {
        RoomNavigator.openUserInfo(context, userId);
    }
}
