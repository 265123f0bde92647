package com.priderex.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * 贵族账单 (GET noble/record/get). Its callers read none of its fields.
 */
@Data
public class NobleBillListInfo {
}
