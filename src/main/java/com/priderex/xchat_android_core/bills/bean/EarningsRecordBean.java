package com.priderex.xchat_android_core.bills.bean;

/**
 * One gift record of the room revenue list.
 */
public class EarningsRecordBean {
    public String giftName;
    public String giftPicUrl;
    public String sendNick;
    public String reciveNick;
    /**
     * Epoch millis.
     */
    public long createTime;
    public double diamondNum;
}
