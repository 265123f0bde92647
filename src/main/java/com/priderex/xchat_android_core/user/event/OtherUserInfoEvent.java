package com.priderex.xchat_android_core.user.event;

import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Posted when the info of a user has been fetched from the server.
 */
public class OtherUserInfoEvent {
    private final UserInfo data;

    public OtherUserInfoEvent(UserInfo data) {
        this.data = data;
    }

    public UserInfo getData() {
        return data;
    }
}
