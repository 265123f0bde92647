package com.priderex.xchat_android_core.noble;

import java.io.Serializable;

import lombok.Data;

/**
 * 贵族开通权益: the rights of one noble level, as sent in the start-up configuration
 * (InitInfo.rights). Each right is a byte, 1 granted and 0 not; NobleUtil counts the granted ones
 * by reflection, so every right must stay a byte field.
 */
@Data
public class NobleRight implements Serializable {

    private int level;

    /**
     * 贵族名称
     */
    private String name;

    /**
     * 个人资料勋章, 房间勋章, 公屏勋章
     */
    private byte userMedal;

    private byte roomMedal;

    private byte screenMedal;

    /**
     * 进房通知
     */
    private byte enterNotice;

    /**
     * 开通特效
     */
    private byte openEffect;

    /**
     * 麦位装饰, 麦位光环
     */
    private byte micDecorate;

    private byte micHalo;

    /**
     * 聊天气泡
     */
    private byte chatBubble;

    /**
     * 防踢下麦
     */
    private byte prevent;

    public boolean isUserMedal() {
        return userMedal > 0;
    }

    public boolean isRoomMedal() {
        return roomMedal > 0;
    }

    public boolean isScreenMedal() {
        return screenMedal > 0;
    }

    public boolean isEnterNotice() {
        return enterNotice > 0;
    }

    public boolean isOpenEffect() {
        return openEffect > 0;
    }

    public boolean isMicDecorate() {
        return micDecorate > 0;
    }

    public boolean isMicHalo() {
        return micHalo > 0;
    }

    public boolean isChatBubble() {
        return chatBubble > 0;
    }

    public boolean isPrevent() {
        return prevent > 0;
    }
}
