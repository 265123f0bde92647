/*
 * Event object for the server-wide red packet dialog, with public fields that are set once in the
 * constructor.
 */
package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;

/**
 * 全服红包弹窗通知: code 0 为收到新的红包 (attachment), 其它为关闭了当前弹窗
 */
public class ShowAllServiceLuckyMoneyDialog {

    /**
     * Meaningful when code is 0.
     */
    public RedLuckyMoneyAttachment attachment;

    public int code;

    public ShowAllServiceLuckyMoneyDialog(RedLuckyMoneyAttachment attachment, int code) {
        this.attachment = attachment;
        this.code = code;
    }
}
