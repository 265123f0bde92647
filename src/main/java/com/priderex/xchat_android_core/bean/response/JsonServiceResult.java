package com.priderex.xchat_android_core.bean.response;

import com.google.gson.JsonElement;

/**
 * 数据结果类
 */
public class JsonServiceResult extends ServiceResult<JsonElement> {
}
