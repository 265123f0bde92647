package com.priderex.xchat_android_core.magic.exception;

/**
 * The magic is no longer available (server code 8000); the message comes from the server.
 */
public class MagicOutOfDateException extends Exception {

    public MagicOutOfDateException(String message) {
        super(message);
    }
}
