package com.priderex.xchat_android_core.share.bean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Turns the session type value that screens pass around (1 one account, 2 a team) into the NIM enum.
 */
public class SessionType {

    private SessionType() {
    }

    /**
     * The SessionTypeEnum of the screens' value: Team for 2, else P2P.
     */
    public static SessionTypeEnum get(int value) {
        return value == 2 ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }
}
