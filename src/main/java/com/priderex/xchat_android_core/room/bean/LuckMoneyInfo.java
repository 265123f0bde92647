/*
 * Serializable balance snapshot for one uid: gold balance, diamond amount, points balance and
 * update time; Lombok @Data generates accessors.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class LuckMoneyInfo implements Serializable {
    /**
     * uid
     */
    private long uid;

    /**
     * 余额
     */
    private int goldNum;

    /**
     * 钻石值
     */
    private float diamondNum;

    /**
     * 更新时间
     */
    private long updateTime;


    /**
     * 积分余额
     */
    private int pointsNum;
}
