package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 多目标幸运礼物客户端接收的礼物信息
 */
@Data
public class MultiLuckyGiftReceiveClientInfo implements Serializable {

    /** 礼物 id */
    private int giftId;

    /** 接收者 uid */
    private long targetUid;

    /** 接收者昵称 */
    private String targetNick;

    /** gift num */
    private int giftNum;

}
