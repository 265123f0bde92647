/*
 * Keeps the raw bytes of a failed response and turns them into readable error text only when
 * asked.
 */
package com.priderex.xchat_android_core.bean.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * 请求失败时服务端返回的原始内容 (例如 HTTP 错误的响应体)
 */
public class ResponseData {

    private final byte[] data;

    public ResponseData(byte[] data) {
        this.data = data;
    }

    /**
     * 错误信息: 响应体是带 message 字段的 json 时取 message, 否则返回响应体文本
     */
    public String getErrorStr() {
        if (data == null) {
            return null;
        }
        // The bytes are decoded as UTF-8, whatever charset the response declared.
        String body = new String(data, Charset.forName("UTF-8"));
        try {
            JsonElement element = new JsonParser().parse(body);
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                // If message is missing or JSON null, control falls through and the whole body is
                // returned. For example, {"code":500} comes back as that text unchanged.
                if (object.has("message") && !object.get("message").isJsonNull()) {
                    return object.get("message").getAsString();
                }
            }
        } catch (Exception ignored) {
        }
        return body;
    }
}
