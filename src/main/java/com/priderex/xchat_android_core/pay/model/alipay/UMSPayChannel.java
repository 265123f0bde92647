/*
 * Source-retention annotation holding the two UMS channel strings. AliPayModel compares payChannel
 * against UMS_WX to choose its parsing.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressWarnings("unused")
public @interface UMSPayChannel {
    String UMS_ALIPAY = "ums_alipay";
    String UMS_WX = "ums_wx";
}
