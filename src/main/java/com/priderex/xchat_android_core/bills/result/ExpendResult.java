package com.priderex.xchat_android_core.bills.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.ExpendListInfo;

/**
 * 礼物支出记录: typed response whose data part is an ExpendListInfo.
 */
public class ExpendResult extends ServiceResult<ExpendListInfo> {
}
