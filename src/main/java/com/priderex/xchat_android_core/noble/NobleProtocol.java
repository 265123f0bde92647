package com.priderex.xchat_android_core.noble;

import com.priderex.xchat_android_core.bean.BaseProtocol;

import lombok.Data;

/**
 * A noble message of the room (first 14), as passed on to the screens: who (uid, nick, avatar)
 * with which noble info.
 */
public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {

    @Data
    public static class DataBean {

        private int type;

        private long uid;

        private String nick;

        private String avatar;

        private NobleInfo nobleInfo;
    }
}
