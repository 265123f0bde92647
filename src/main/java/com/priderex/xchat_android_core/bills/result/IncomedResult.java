package com.priderex.xchat_android_core.bills.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo;

/**
 * 收入记录: typed response whose data part is an IncomeListInfo.
 */
public class IncomedResult extends ServiceResult<IncomeListInfo> {
}
