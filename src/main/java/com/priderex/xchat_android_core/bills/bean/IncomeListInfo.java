package com.priderex.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Income records grouped by day: each map is day key (epoch millis as text) to that day's records.
 */
@Data
public class IncomeListInfo {
    private List<Map<String, List<IncomeInfo>>> billList;
}
