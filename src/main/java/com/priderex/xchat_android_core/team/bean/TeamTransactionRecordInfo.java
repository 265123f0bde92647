package com.priderex.xchat_android_core.team.bean;

import lombok.Data;

/**
 * One record of the group's weekly currency bill.
 */
@Data
public class TeamTransactionRecordInfo {
    private long uid;
    private String avatar;
    private String nick;
    private String source;
    private double amount;
    /**
     * Epoch millis.
     */
    private long time;
}
