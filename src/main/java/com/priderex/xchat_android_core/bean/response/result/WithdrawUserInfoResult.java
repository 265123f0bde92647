package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;

/**
 * 用户提现信息结果
 */
public class WithdrawUserInfoResult extends ServiceResult<WithdrawInfo> {
}
