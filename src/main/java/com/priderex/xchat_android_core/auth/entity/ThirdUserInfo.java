package com.priderex.xchat_android_core.auth.entity;

import lombok.Data;

/**
 * The user data of a third-party (WeChat, QQ) sign-in.
 */
@Data
public class ThirdUserInfo {
    /**
     * Display name of the platform, e.g. "微信" or "QQ".
     */
    private String platform;
    private String userName;
    /**
     * "m" or "f", as the platform reports it.
     */
    private String userGender;
    private String userIcon;
    private String openid;
    private String unionid;
    private String token;
}
