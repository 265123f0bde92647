package com.priderex.xchat_android_core.bills.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.ExpendListInfo;

/**
 * 充值记录: typed response whose data part is an ExpendListInfo.
 */
public class ChargeResult extends ServiceResult<ExpendListInfo> {
}
