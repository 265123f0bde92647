package com.priderex.xchat_android_core.pay.bean;

/**
 * The server refused a payment or withdrawal because the user has not passed real-name
 * certification; carries the server message and result code.
 */
public class NotRealNameYetException extends Exception {

    private final int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
