package com.priderex.xchat_android_core.decoration.headwear.throwable;

/**
 * The server refused to sell or give a decoration because it has been taken off the shelves
 * (result code 6202); carries the server message.
 */
public class HeadwearPulledOffShelvesException extends Exception {

    public HeadwearPulledOffShelvesException(String message) {
        super(message);
    }
}
