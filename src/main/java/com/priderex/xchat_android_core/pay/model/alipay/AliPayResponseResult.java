package com.priderex.xchat_android_core.pay.model.alipay;

import lombok.Data;

/**
 * The "result" part of the Alipay SDK answer, parsed from its JSON text. Its callers read none of
 * its fields.
 */
@Data
public class AliPayResponseResult {
}
