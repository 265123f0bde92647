package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 收到的新红包
 */
@Data
public class RedPacketInfoV2 implements Serializable {

    /**
     * 红包名称
     */
    private String packetName;

    /**
     * 红包金额
     */
    private double packetNum;

    /**
     * 是否需要弹窗提示
     */
    private boolean needAlert;
}
