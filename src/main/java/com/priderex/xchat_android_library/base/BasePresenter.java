package com.priderex.xchat_android_library.base;

/**
 * 与 {@link BaseMvpPresenter} 相同的 Presenter 基类
 */
public class BasePresenter<V> extends BaseMvpPresenter<V> {
}
