/*
 * Builds a fragment's layout through data binding instead of BaseFragment's
 * inflate-and-ButterKnife path. onCreateView resolves the layout with the same annotation lookup
 * as BaseBindingActivity, keeps the binding and its root as mView, and returns that root wrapped
 * for status overlays. onClick and onBackStackChanged are empty hooks for subclasses.
 */
package com.priderex.duanhun.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用数据绑定的 Fragment 的基类: 以类上 ActivityLayout 指定的布局得到 mBinding (mView 为其根),
 * 布局建好后调用 initiate(). Fragment 本身是点击监听, 点击在 onClick 中处理; 也可登记为返回栈监听.
 *
 * @param <T> 布局的绑定类
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends BaseFragment implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener {

    protected T mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned view to container
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, BaseBindingActivity.layoutOf(getClass()), container, false);
        mView = mBinding.getRoot();
        // This override does not call super, so no ButterKnife binding is made and BaseFragment's
        // unbinder stays null.
        return wrapForStatus(mView);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackStackChanged() {
    }
}
