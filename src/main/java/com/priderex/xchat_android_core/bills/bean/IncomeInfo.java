package com.priderex.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * An income record (gift received, chat order, withdrawal, magic gift).
 */
@Data
public class IncomeInfo {
    private String giftName;
    private String giftPic;
    private String targetNick;
    private String targetAvatar;
    private String userNick;
    private String userAvatar;
    private double amount;
    private double actualAmount;
    private long goldNum;
    /**
     * Epoch millis.
     */
    private long recordTime;
}
