package com.priderex.xchat_android_core.auth;

import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;

import io.reactivex.Single;

/**
 * 第三方登录的Model
 */

public interface IThirdUserModel {

    /**
     * QQ登录
     * @return QQ登录的用户信息
     */
    Single<ThirdUserInfo> getUserInfoFromQQ();

    /**
     * 微信登录
     * @return Wechat登陆用户信息
     */
    Single<ThirdUserInfo> getUserInfoFromWeChat();
}
