package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;

/**
 * 提现兑换结果
 */
public class ExchangeInfoResult extends ServiceResult<ExchangerInfo> {
}
