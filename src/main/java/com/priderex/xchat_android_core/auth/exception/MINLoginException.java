/*
 * Fieldless unchecked exception; catch blocks for NullPointerException also catch it.
 */
package com.priderex.xchat_android_core.auth.exception;

public class MINLoginException extends NullPointerException {
}
