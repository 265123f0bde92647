package com.priderex.duanhun.utils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Shortcuts to the signed-in user and the current room's owner.
 */
public class UserHelper {

    /**
     * Uid of the signed-in user, 0 when signed out.
     */
    public static long getCurrentUid() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * The signed-in user's cached profile, null before it has loaded.
     */
    public static UserInfo getLoginUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    /**
     * Uid of the owner of the room the user is in, 0 outside a room.
     */
    public static long getRoomOwnerUid() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? 0 : roomInfo.getUid();
    }
}
