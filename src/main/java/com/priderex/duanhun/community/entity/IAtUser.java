/*
 * Exposes the uid, avatar, nick, gender code and charm URL of a mentioned user.
 */
package com.priderex.duanhun.community.entity;

/**
 * 提供被@用户信息的内容实现该接口
 */
public interface IAtUser {
    long getAtUid();
    String getAtUserAvatar();
    String getAtUserNick();
    int getAtUserGender();
    String getAtUserCharmUrl();
}
