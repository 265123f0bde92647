/*
 * Holds the details shown for one gift event: the gift itself and its counts, the sender and
 * receiver, a timestamp, a luxury flag and an animation duration. Each setter stores its value and
 * returns the same instance, so one object can be filled in a single chained expression such as
 * new GiftInfo2().setGiftName(name).setGiftCount(3).setLuxury(true).
 */
package com.priderex.duanhun.ui.gift.widget;

public class GiftInfo2 {
    /** 礼物名称 */
    private String giftName;
    /** 礼物图标地址 */
    private String giftIconUrl;
    /** 礼物数量 */
    private int giftCount;
    /** 连击次数 */
    private int comboCount;
    /** 送礼者头像 */
    private String senderAvatar;
    /** 送礼者名称 */
    private String senderName;
    /** 收礼者名称 */
    private String receiverName;
    /** 收礼者头像 */
    private String receiverAvatar;
    /** 时间戳 */
    private Long timestamp;
    /** 是否为奢华礼物 */
    private boolean luxury;
    /** 动画持续时长 */
    private int duration;

    public String getGiftName() {
        return giftName;
    }

    /**
     * Returning this instead of void is what allows the chained setter style; every setter below
     * follows the same pattern.
     */
    public GiftInfo2 setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public GiftInfo2 setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
        return this;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public GiftInfo2 setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        return this;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public GiftInfo2 setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
        return this;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public GiftInfo2 setReceiverName(String receiverName) {
        this.receiverName = receiverName;
        return this;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public GiftInfo2 setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public GiftInfo2 setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public int getComboCount() {
        return comboCount;
    }

    /**
     * The field is a boxed Long, so this returns null until setTimestamp is called, and unboxing
     * that result into a long would throw a NullPointerException.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public GiftInfo2 setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Defaults to false, as a boolean field does, until setLuxury(true) is called.
     */
    public boolean isLuxury() {
        return luxury;
    }

    public GiftInfo2 setLuxury(boolean luxury) {
        this.luxury = luxury;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public GiftInfo2 setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
