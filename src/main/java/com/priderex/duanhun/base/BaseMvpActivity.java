/*
 * Ties a presenter to an activity's lifecycle. onCreate asks PresenterFactory for a presenter
 * based on the class, attaches the activity as its view and forwards the saved state. Resume,
 * pause, save and destroy are forwarded as well. Each call is guarded for the case where no
 * presenter was created.
 */
package com.priderex.duanhun.base;

import android.os.Bundle;

import com.priderex.xchat_android_library.base.BaseMvpPresenter;
import com.priderex.xchat_android_library.base.factory.PresenterFactory;

/**
 * MVP 页面的基类: 按类上的 Presenter 注解 (如 {@code @PresenterBinding(XxxPresenter.class)}) 创建 Presenter,
 * 把页面作为 View 挂上, 并把页面的生命周期传给 Presenter
 *
 * @param <V> 页面实现的 View 接口
 * @param <P> Presenter
 */
public class BaseMvpActivity<V, P extends BaseMvpPresenter<V>> extends BaseActivity {

    private P mMvpPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMvpPresenter = PresenterFactory.createPresenter(getClass());
        if (mMvpPresenter != null) {
            // The cast is unchecked, so the subclass must implement V.
            mMvpPresenter.attachMvpView((V) this);
            mMvpPresenter.onCreatePresenter(savedInstanceState);
        }
    }

    /**
     * 注解指定的 Presenter; 类上没有 Presenter 注解时为 null
     */
    public P getMvpPresenter() {
        return mMvpPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMvpPresenter != null) {
            mMvpPresenter.onResumePresenter();
        }
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the presenter before the activity's own handling. Create and
        // resume reach it after the activity's own handling.
        if (mMvpPresenter != null) {
            mMvpPresenter.onPausePresenter();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into the same bundle after the activity's own state. onCreate later
        // passes that bundle to onCreatePresenter.
        super.onSaveInstanceState(outState);
        if (mMvpPresenter != null) {
            mMvpPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroyPresenter runs while the view is still attached; detaching comes after.
        if (mMvpPresenter != null) {
            mMvpPresenter.onDestroyPresenter();
            mMvpPresenter.detachMvpView();
        }
        super.onDestroy();
    }
}
