package com.priderex.duanhun;

import android.content.Context;

/**
 * Opens the room of a user shown on a profile.
 */
public class Navigator {

    public static void openRoom(Context context, long userId) {
        RoomNavigator.openUserRoom(context, userId);
    }
}
