/*
 * Error notification with an int code and a message; chained setters return this so that calls can
 * be strung together.
 */
package com.priderex.xchat_android_core.base;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 通知异常的baseEvent
 */
@Data
@Accessors(chain = true)
public class BaseErrorEvent {
    private int code;
    private String error;
}
