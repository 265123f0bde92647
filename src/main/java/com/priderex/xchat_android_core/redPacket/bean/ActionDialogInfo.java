package com.priderex.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * 房间内的活动弹窗
 */
@Data
public class ActionDialogInfo {

    /**
     * 弹窗图片
     */
    private String alertWinPic;

    /**
     * 点击后打开的网页地址
     */
    private String skipUrl;
}
