/*
 * Debounces clicks with one shared timestamp.
 */
package com.priderex.xchat_android_library.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {

    /**
     * Shared by every caller, so a click on one view also blocks a quick click on another.
     */
    private static long lastClickTime;

    /**
     * 距上一次点击不到 intervalMillis 毫秒时返回 true (应忽略这次点击); 否则记下这次点击并返回 false.
     * 同一时刻的再次检查 (一次点击里先后经过两处检查, 如按钮检查后再调用 CommonWebViewActivity.start) 不算重复点击
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // E.g. interval 500 and last click at 1000: 1300 is blocked and leaves lastClickTime
        // unchanged, 1600 passes and becomes the new last.
        if (lastClickTime != 0 && now > lastClickTime && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long intervalMillis) {
        return isFastClick(intervalMillis);
    }
}
