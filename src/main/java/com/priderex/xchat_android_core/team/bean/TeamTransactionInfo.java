package com.priderex.xchat_android_core.team.bean;

import java.util.List;

import lombok.Data;

/**
 * The group's weekly currency bill: this week's amount, the total, and a page of records.
 */
@Data
public class TeamTransactionInfo {
    private double weekAmount;
    private double totalAmount;
    private List<TeamTransactionRecordInfo> weekRecords;
}
