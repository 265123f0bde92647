package com.priderex.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * A red packet record (received, or withdrawn).
 */
@Data
public class RedBagInfo {
    private String typeStr;
    private double packetNum;
    /**
     * Epoch millis.
     */
    private long createTime;
}
