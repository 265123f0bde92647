/*
 * Base SingleObserver that ignores the subscription and passes every error's message to
 * onErrorMsg; subclasses still implement onSuccess.
 */
package com.priderex.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 只关心结果与错误信息的 Single 观察者
 */
public abstract class BeanObserver<T> implements SingleObserver<T> {

    /**
     * The Disposable is not kept, so the request cannot be cancelled through this observer.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onErrorMsg(e.getMessage());
    }

    public abstract void onErrorMsg(String error);
}
