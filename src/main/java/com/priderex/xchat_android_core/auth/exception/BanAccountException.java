/*
 * Checked exception that carries a message plus a long date value, read back through getDate.
 */
package com.priderex.xchat_android_core.auth.exception;

public class BanAccountException extends Exception {

    private final long date;

    public BanAccountException(String message, long date) {
        super(message);

        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
