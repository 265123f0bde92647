package com.priderex.xchat_android_library.base;

/**
 * MVP 中 View 层接口的基础类型, 各界面的 View 接口继承它, 由 {@link BaseMvpPresenter} 持有
 */
public interface BaseView {
}
