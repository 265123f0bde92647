package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 红包信息 (可随 Intent 传递); 目前没有调用方读取其中的字段
 */
@Data
public class RedPacketInfo implements Serializable {
}
