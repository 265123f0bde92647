/*
 * Typed server response whose data is a ChargeResultBean from the pay package.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.ChargeResultBean;

public class ChargeListResult extends ServiceResult<ChargeResultBean> {
}
