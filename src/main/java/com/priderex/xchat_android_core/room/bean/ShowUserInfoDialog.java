/*
 * Event object naming the tapped user's account and mic position for the profile card.
 */
package com.priderex.xchat_android_core.room.bean;

/**
 * 点击公屏消息时, 通知房间显示该用户的资料卡
 */
public class ShowUserInfoDialog {

    /**
     * The tapped user's account.
     */
    public String acount;

    /**
     * 麦位, 不在麦上时为负数 (-2 默认, -5 宝箱中奖消息)
     */
    public int micPosition;

    public ShowUserInfoDialog(String acount, int micPosition) {
        this.acount = acount;
        this.micPosition = micPosition;
    }
}
