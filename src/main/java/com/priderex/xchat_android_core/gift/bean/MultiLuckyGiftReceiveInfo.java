/*
 * Serializable Lombok data holder that pairs a winning user's id, nick and avatar with a gift id,
 * a gift count and a target user's details.
 */
package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MultiLuckyGiftReceiveInfo implements Serializable {
    private long uid;// 中奖用户id
    private int giftId;// 礼物ID
    private int giftNum;// 礼物数量
    private String nick;//中奖用户昵称
    private String avatar;
    // 目标用户信息
    private long targetUid ;
    private String targetAvatar;
    private String targetNick;
}
