package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One gift sending: who (uid) sent how many (giftNum) of which gift to whom (targetUid).
 */
@Data
public class GiftReceiveInfo implements Serializable {

    private long uid;

    private String nick;

    private String avatar;

    private long targetUid;

    private String targetNick;

    private String targetAvatar;

    private int giftId;

    private int giftNum;

    private GiftInfo gift;

    /**
     * 开出此礼物的福袋
     */
    private int luckyGiftId;

    /**
     * 同一批收礼人数
     */
    private int personCount;
}
