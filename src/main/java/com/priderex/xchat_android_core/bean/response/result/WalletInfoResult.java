package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

/**
 * 钱包信息结果
 */
public class WalletInfoResult extends ServiceResult<WalletInfo> {
}
