/*
 * Holds the attached view and turns the host's lifecycle calls into PresenterEvent emissions on
 * one BehaviorSubject, which bindUntilEvent and bindToLifecycle use to end Rx streams. Because the
 * subject replays its latest event, bindToLifecycle reads the stage reached when it is called and
 * maps it through PRESENTER_LIFECYCLE to the event that ends the binding. The view reference and
 * the subject are independent: detaching only clears mMvpView and emits nothing.
 */
package com.priderex.xchat_android_library.base;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP 中 Presenter 的基类.
 * <p>
 * 由宿主界面 (BaseMvpActivity / BaseMvpFragment) 创建, 并按宿主的生命周期依次调用
 * onCreatePresenter, onResumePresenter, onPausePresenter, onDestroyPresenter;
 * 界面通过 attachMvpView 挂上, 销毁时 detachMvpView, 之后 getMvpView() 为 null.
 * 请求可用 bindUntilEvent / bindToLifecycle 在 Presenter 销毁时自动取消.
 *
 * @param <V> View 接口
 */
public class BaseMvpPresenter<V> {

    /**
     * Maps the last event seen to the event that ends a binding; after PAUSE the next ending is
     * DESTROY, not another PAUSE.
     */
    private static final Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE =
            new Function<PresenterEvent, PresenterEvent>() {
                @Override
                public PresenterEvent apply(PresenterEvent lastEvent) throws Exception {
                    switch (lastEvent) {
                        case CREATE:
                            return PresenterEvent.DESTROY;
                        case RESUME:
                            return PresenterEvent.PAUSE;
                        case PAUSE:
                            return PresenterEvent.DESTROY;
                        case DESTROY:
                            // Binding after DESTROY has nothing left to wait for, so this mapper
                            // raises OutsideLifecycleException.
                            throw new OutsideLifecycleException("Cannot bind to Presenter lifecycle after destroy.");
                        default:
                            // Only reached if a constant is added to PresenterEvent without a case
                            // here.
                            throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
                    }
                }
            };

    /**
     * Starts empty; before onCreatePresenter runs, a binding has no event to read and waits for
     * the first one to decide its end.
     */
    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    protected V mMvpView;

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void detachMvpView() {
        mMvpView = null;
    }

    /**
     * 挂上的 View; 未挂上或已销毁时为 null
     */
    public V getMvpView() {
        return mMvpView;
    }

    public void onCreatePresenter(@Nullable Bundle savedState) {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    public void onResumePresenter() {
        lifecycleSubject.onNext(PresenterEvent.RESUME);
    }

    public void onPausePresenter() {
        lifecycleSubject.onNext(PresenterEvent.PAUSE);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
    }

    /**
     * 在 event 发生时结束订阅
     */
    @NonNull
    @CheckResult
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull PresenterEvent event) {
        // The subject replays its latest event, so binding to the event that was emitted last ends
        // the stream at once.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * 在与当前阶段对应的结束事件时结束订阅: 创建后订阅的到销毁为止, 恢复后订阅的到暂停为止
     */
    @NonNull
    @CheckResult
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Example: called after RESUME, the mapper gives PAUSE, so the stream ends at the next
        // onPausePresenter; called after PAUSE, it lasts until DESTROY.
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }
}
