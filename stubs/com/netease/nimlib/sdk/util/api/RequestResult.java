// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// outcome of NIMClient.syncRequest (the code is 200 on success).
package com.netease.nimlib.sdk.util.api;

public class RequestResult<T> {

    public final int code;
    public final T data;
    public final Throwable exception;

    public RequestResult(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }
}
