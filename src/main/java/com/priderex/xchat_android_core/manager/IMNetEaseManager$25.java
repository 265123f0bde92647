/*
 * Bridges a NIM RequestCallback<Void> to an RxJava SingleEmitter and turns success into the value
 * true. A failure code becomes an Exception whose message carries the code, and an exception is
 * passed through as the error.
 */
package com.priderex.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;

import io.reactivex.SingleEmitter;

class IMNetEaseManager$25 implements RequestCallback<Void> {

    final IMNetEaseManager manager;
    final SingleEmitter emitter;

    IMNetEaseManager$25(IMNetEaseManager manager, SingleEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;

    }

    @Override
    public void onSuccess(Void param) {
        emitter.onSuccess(true);
    }

    @Override
    public void onFailed(int code) {
        emitter.onError(new Exception("错误码: " + code));
    }

    @Override
    public void onException(Throwable exception) {
        emitter.onError(exception);
    }
}
