// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls. The
// stand-in answers every request in process at the time it is made, so its futures are already
// complete: the callback is called at once, on the thread that sets it.
package com.netease.nimlib.sdk;

public final class NimFuture<T> implements AbortableFuture<T> {

    final int code;
    final T data;
    final Throwable exception;

    private NimFuture(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }

    public static <T> NimFuture<T> success(T data) {
        return new NimFuture<>(ResponseCode.RES_SUCCESS, data, null);
    }

    public static <T> NimFuture<T> failed(int code) {
        return new NimFuture<>(code, null, null);
    }

    public static <T> NimFuture<T> exception(Throwable exception) {
        return new NimFuture<>(ResponseCode.RES_EXCEPTION, null, exception);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (exception != null) {
            callback.onException(exception);
        } else if (code == ResponseCode.RES_SUCCESS) {
            callback.onSuccess(data);
        } else {
            callback.onFailed(code);
        }
    }

    /** The request has already been answered, so there is nothing left to abort. */
    @Override
    public boolean abort() {
        return false;
    }
}
