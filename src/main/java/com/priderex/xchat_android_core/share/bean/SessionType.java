package com.priderex.xchat_android_core.share.bean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Turns the session type value that screens pass around back into the NIM enum.
 */
public class SessionType {

    private SessionType() {
    }

    /**
     * The SessionTypeEnum whose value is the given one.
     */
    public static SessionTypeEnum get(int value) {
        return SessionTypeEnum.typeOfValue(value);
    }
}
