/*
 * Sets the soft-input mode of an activity's window.
 */
package com.priderex.xchat_android_library.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 有输入框的页面的窗口设置: 软键盘弹出时页面缩小让出位置, 打开页面时不自动弹出软键盘
 */
public class ActivityHelper {

    /**
     * Replaces the window's whole soft-input mode, so mode flags set earlier, such as from the
     * manifest, are overwritten.
     */
    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Same as init.
     */
    public static void setup(Activity activity) {
        init(activity);
    }
}
