package com.priderex.xchat_android_core.user.event;

import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.LinkedHashMap;

/**
 * Posted with the users (uid to info) found for a uid list request.
 */
public class RequestUserInfoMapEvent {
    private final LinkedHashMap<Long, UserInfo> userInfoMap;

    public RequestUserInfoMapEvent(LinkedHashMap<Long, UserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public LinkedHashMap<Long, UserInfo> getUserInfoMap() {
        return userInfoMap;
    }
}
