/*
 * Throwable subtype for errors that have no more specific classification.
 */
package com.priderex.xchat_android_core.exception;

/**
 * <p> 未定义异常 </p>
 *
 */
public class UnKnowException extends Throwable {
    public UnKnowException() {
    }
}
