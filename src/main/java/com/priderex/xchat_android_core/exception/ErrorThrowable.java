package com.priderex.xchat_android_core.exception;

/**
 * 本地业务错误, message 为错误码 (如 "50012": 当前不在房间内) 或错误描述
 */
public class ErrorThrowable extends Throwable {

    public ErrorThrowable(String message) {
        super(message);
    }
}
