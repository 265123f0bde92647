package com.priderex.xchat_android_core.luckymoney;

import lombok.Data;

/**
 * One member who claimed part of a red packet.
 */
@Data
public class LuckyMoneyUserInfo {

    private String nick;

    private String avatar;

    private double amount;

    private long createTime;

    /**
     * 手气最佳
     */
    private boolean luckiest;
}
