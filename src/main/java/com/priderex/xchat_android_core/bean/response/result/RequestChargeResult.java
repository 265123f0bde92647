package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.google.gson.JsonObject;

/**
 *充值请求结果
 */

public class RequestChargeResult extends ServiceResult<JsonObject> {
}
