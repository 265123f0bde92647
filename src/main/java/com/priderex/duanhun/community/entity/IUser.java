/*
 * Read access to a user's ids, avatar, nick, gender, charm URL and creation time text.
 */
package com.priderex.duanhun.community.entity;

/**
 * 列表展示的内容是属于一个用户的，实现该接口来获取相应的用户信息
 */
public interface IUser {
    long getUid();
    long getUserInRoomUid();
    String getAvatar();
    String getNick();
    int getGender();
    String getCharmUrl();
    String getCreatedTimeText();
}
