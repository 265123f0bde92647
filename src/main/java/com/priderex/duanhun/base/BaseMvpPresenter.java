package com.priderex.duanhun.base;

/**
 * 应用内 Presenter 的基类
 *
 * @param <V> View 接口
 */
public class BaseMvpPresenter<V> extends com.priderex.xchat_android_library.base.BaseMvpPresenter<V> {
}
