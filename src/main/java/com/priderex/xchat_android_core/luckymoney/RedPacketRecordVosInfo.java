/*
 * One entry of ReceiveLuckMoneyInfo's record list: avatar, nick, gold amount, creation time and a
 * best-luck flag.
 */
package com.priderex.xchat_android_core.luckymoney;

import java.io.Serializable;

import lombok.Data;

@Data
public class RedPacketRecordVosInfo implements Serializable {
    private String avatar;
    private String nick;
    private int goldAmount;
    private long createTime;
    private boolean isBestLuck;
}
