package com.priderex.xchat_android_core.home.bean;

import lombok.Data;

/**
 * A new user shown in the new users list.
 */
@Data
public class RoomNewUserInfo {

    private long uid;

    private String nick;

    private String avatar;

    /**
     * 1 男, 2 女
     */
    private int gender;

    private long birth;

    /**
     * 在线
     */
    private boolean active;

    /**
     * 已关注
     */
    private boolean like;
}
