package com.priderex.xchat_android_core.bills.bean;

import java.util.List;

/**
 * A page of room revenue records.
 */
public class EarningsRecordInfo {
    public List<EarningsRecordBean> data;
}
