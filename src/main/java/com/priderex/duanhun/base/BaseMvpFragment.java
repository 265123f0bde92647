/*
 * Ties a presenter to a fragment's lifecycle in the same way as BaseMvpActivity. The presenter is
 * created in onCreate and destroyed in onDestroy, not around the view. It therefore exists before
 * onCreateView and survives the view being destroyed and recreated. Every forwarded call is
 * guarded for the case where no presenter was created.
 */
package com.priderex.duanhun.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_library.base.BaseMvpPresenter;
import com.priderex.xchat_android_library.base.factory.PresenterFactory;

/**
 * MVP Fragment 的基类: 按类上的 Presenter 注解创建 Presenter, 把 Fragment 作为 View 挂上,
 * 并把生命周期传给 Presenter
 *
 * @param <V> Fragment 实现的 View 接口
 * @param <P> Presenter
 */
public class BaseMvpFragment<V, P extends BaseMvpPresenter<V>> extends BaseFragment {

    private P mMvpPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
    public void onResume() {
        super.onResume();
        if (mMvpPresenter != null) {
            mMvpPresenter.onResumePresenter();
        }
    }

    @Override
    public void onPause() {
        // The presenter is paused before the fragment's own onPause, and resumed only after
        // super.onResume.
        if (mMvpPresenter != null) {
            mMvpPresenter.onPausePresenter();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's state goes into the same bundle, which onCreate later passes to
        // onCreatePresenter.
        if (mMvpPresenter != null) {
            mMvpPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (mMvpPresenter != null) {
            // onDestroyPresenter runs while the view is still attached; detaching comes after.
            mMvpPresenter.onDestroyPresenter();
            mMvpPresenter.detachMvpView();
        }
        super.onDestroy();
    }
}
