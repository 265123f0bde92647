package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A gift of the gift list (or of the backpack, where count is how many the user holds).
 */
@Data
public class GiftInfo implements Serializable {

    private int giftId;

    private String giftName;

    /**
     * 2 全麦礼物, 3 福袋(幸运礼物)
     */
    private int giftType;

    /**
     * 礼物图标
     */
    private String giftUrl;

    /**
     * 价格(D币)
     */
    private int goldPrice;

    /**
     * 是否打折, 打折价 discountGoldNum
     */
    private boolean discount;

    private int discountGoldNum;

    /**
     * 是否有特效, 特效动画 vggUrl
     */
    private boolean hasEffect;

    private String vggUrl;

    /**
     * 新礼物
     */
    private boolean hasLatest;

    /**
     * 限时礼物
     */
    private boolean hasTimeLimit;

    /**
     * 贵族礼物, 需要的贵族等级 level
     */
    private boolean nobleGift;

    private int level;

    /**
     * 全服通知
     */
    private boolean wholeServer;

    /**
     * 送出后发送消息
     */
    private boolean sendMsg;

    /**
     * 背包中的数量
     */
    private int count;
}
