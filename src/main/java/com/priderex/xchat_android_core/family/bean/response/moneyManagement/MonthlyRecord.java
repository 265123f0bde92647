package com.priderex.xchat_android_core.family.bean.response.moneyManagement;

import java.util.List;

import lombok.Data;

/**
 * The family currency records of one month.
 */
@Data
public class MonthlyRecord {
    /**
     * The month, as epoch millis.
     */
    private long month;
    private String moneyName;
    private double income;
    private double cost;
    private List<RecordItem> list;

    @Data
    public static class RecordItem {
        private String avatar;
        private String title;
        private String source;
        private double amount;
        /**
         * Epoch millis.
         */
        private long time;
    }
}
