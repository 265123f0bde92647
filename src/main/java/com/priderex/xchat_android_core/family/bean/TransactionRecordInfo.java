package com.priderex.xchat_android_core.family.bean;

import lombok.Data;

/**
 * One transaction row of the family currency bill, built from a MonthlyRecord.RecordItem.
 */
@Data
public class TransactionRecordInfo {
    private long uid;
    private String avatar;
    private String title;
    private String desc;
    /**
     * The amount; negative for money paid out.
     */
    private double data;
    private String moneyName;
    private String date;
}
