package com.priderex.xchat_android_core.gift.exception;

/**
 * The gift is no longer on sale; the message comes from the server.
 */
public class GiftOutOfDateException extends Exception {

    public GiftOutOfDateException(String message) {
        super(message);
    }
}
