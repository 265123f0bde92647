package com.priderex.xchat_android_library.net.rxnet.callback;

/**
 * 请求结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    /**
     * @param code  错误码
     * @param error 错误信息
     */
    void onFail(int code, String error);
}
