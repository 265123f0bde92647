/*
 * Gson fills this envelope from each server reply. Subclasses fix T so that the data part is
 * parsed into its concrete type.
 */
package com.priderex.xchat_android_core.bean.response;

import lombok.Data;

/**
 * 服务端统一返回结果: code 为 200 表示成功, message 为提示/错误信息, data 为数据
 */
@Data
public class ServiceResult<T> {

    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * 失败时服务端返回的错误信息
     */
    public String getError() {
        return message;
    }

    /**
     * 错误信息; 没有 message 时按本地请求失败的错误码给出提示
     * (50010: 找不到服务器, 50011: 其它请求异常)
     */
    public String getErrorMessage() {
        if (message != null && message.length() > 0) {
            return message;
        }
        // This is reached only with a null or empty message. For example, code 50010 with message
        // "" gives 网络错误, and any other code returns that empty or null message.
        switch (code) {
            case 50010:
                return "网络错误";
            case 50011:
                return "网络异常";
            default:
                return message;
        }
    }
}
