/*
 * A checked exception that keeps the server's numeric error code beside the message; getCode reads
 * it back.
 */
package com.priderex.xchat_android_core.utils.net;

/**
 * 服务端返回的业务错误, 带服务端的错误码
 */
public class ServerException extends Exception {

    private final int code;

    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
