/*
 * Process-wide singleton bus over one serialized PublishSubject; a post reaches only subscribers
 * present at that moment, on the poster's thread unless a subscriber switches schedulers.
 */
package com.priderex.xchat_android_library.rxbus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 进程内事件总线: post 的事件按类型分发给当前的订阅者 (不保留历史事件)
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * one-at-a-time contract.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * 只收到 type 类型 (含子类) 的事件
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return mBus.ofType(type);
    }

    public <T> Flowable<T> toFlowable(Class<T> type) {
        // BUFFER keeps every event a slow consumer has not taken yet in memory.
        return toObservable(type).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 在主线程接收 type 类型的事件, 订阅加入 disposables, 随其一起取消;
     * consumer 抛出的异常只打印, 不会结束订阅
     */
    public static <T> void subscribe(Class<T> type, CompositeDisposable disposables, final Consumer<T> consumer) {
        // observeOn queues delivery to the main thread, so post returns before the consumer runs;
        // the subscription ends only when disposables is cleared or disposed.
        disposables.add(get().toObservable(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        consumer.accept(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace));
    }
}
