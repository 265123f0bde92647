package com.priderex.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * A spending record (gift sent, charge).
 */
@Data
public class ExpendInfo {
    private String giftName;
    private String giftPic;
    private String targetNick;
    private double amount;
    /**
     * Epoch millis.
     */
    private long recordTime;
    private String billTitle;
    private String showStr;
}
