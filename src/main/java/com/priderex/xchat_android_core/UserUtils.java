/*
 * Static shortcuts to the cached login user and uid from UserModel and AuthModel, and to the
 * current room's uid and room id from AvRoomDataManager.
 */
package com.priderex.xchat_android_core;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class UserUtils {
    // 用户信息工具类

    public static UserInfo getUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    public static long getUserUid() {
        return AuthModel.get().getCurrentUid();
    }

    public static long getCurrentRoomUid() {
        // Returns 0 when no room is current; otherwise returns the room's uid.
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }

    public static long getCurrentRoomId() {
        // Uses the same null fallback as getCurrentRoomUid, but reads the room id instead of the
        // uid.
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
    }
}
