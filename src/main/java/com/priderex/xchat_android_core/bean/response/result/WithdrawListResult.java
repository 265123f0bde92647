package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

/**
 * 提现档位列表结果
 */
public class WithdrawListResult extends ServiceResult<List<WithdrwaListInfo>> {
}
