package com.priderex.xchat_android_core.family.bean.response.moneyManagement;

import java.util.List;

import lombok.Data;

/**
 * A page of a member's family currency records, grouped by month.
 */
@Data
public class TradeMoneyRecord {
    private List<MonthlyRecord> recordMonVos;
}
