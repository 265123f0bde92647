package com.priderex.xchat_android_library.base;

/**
 * Presenter 的生命周期事件, 由宿主界面驱动 (见 {@link BaseMvpPresenter}),
 * 供 {@link BaseMvpPresenter#bindUntilEvent(PresenterEvent)} 在指定事件时结束订阅
 */
public enum PresenterEvent {
    CREATE,
    RESUME,
    PAUSE,
    DESTROY
}
