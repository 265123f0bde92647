package com.priderex.xchat_android_core.public_chat_hall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * One row of the public chat hall list on the home page: a message (messageType 1 text, 2 gift)
 * or, with item type 3, a time tip.
 */
@Data
public class HomeHallMsgInfo implements MultiItemEntity {

    /**
     * 3 时间提示
     */
    private int itemType;

    /**
     * 时间提示的文字
     */
    private String formatTime;

    /**
     * 1 文本(含表情), 2 礼物
     */
    private int messageType;

    private String nick;

    private String senderAvatar;

    private String content;

    /**
     * 礼物消息: 收礼人, 礼物图片, 数量
     */
    private String targetNick;

    private String giftImage;

    private int giftCount;

    /**
     * 等级和魅力等级图标
     */
    private String userLevelUrl;

    private String userCharmLevelUrl;

    /**
     * 铭牌图片
     */
    private String nameplate;
}
