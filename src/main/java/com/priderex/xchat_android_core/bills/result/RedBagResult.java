package com.priderex.xchat_android_core.bills.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.RedBagListInfo;

/**
 * 红包记录: typed response whose data part is a RedBagListInfo.
 */
public class RedBagResult extends ServiceResult<RedBagListInfo> {
}
