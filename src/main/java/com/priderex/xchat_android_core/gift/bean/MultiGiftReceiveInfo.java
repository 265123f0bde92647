package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 礼物信息
 */
@Data
public class MultiGiftReceiveInfo implements Serializable {

    /** 礼物发送者 uid */
    private long uid;

    /** targetUids 礼物接收者 uid list */
    private List<Long> targetUids;

    /** targetNicks 礼物接收者 nick */
    private List<String> targetNicks;

    /** 礼物接收者头像 */
    private List<String> targetAvatar;

    /** 礼物 id */
    private int giftId;

    /** 礼物数量 */
    private int giftNum;

    /** 礼物发送者昵称 */
    private String nick;

    /** 礼物发送者头像 */
    private String avatar;

    /**
     * Full gift object alongside giftId; nothing here keeps the two consistent. GiftInfo must be
     * Serializable too.
     */
    private GiftInfo gift;

}
