/*
 * Event object with one public field: the red packet attachment of the tapped message.
 */
package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;

/**
 * 点击公屏红包消息时, 通知房间打开该红包
 */
public class ShowRoomLuckyMoneyDialog {

    public RedLuckyMoneyAttachment attachment;

    public ShowRoomLuckyMoneyDialog(RedLuckyMoneyAttachment attachment) {
        this.attachment = attachment;
    }
}
