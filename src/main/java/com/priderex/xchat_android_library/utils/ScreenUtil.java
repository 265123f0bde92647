/*
 * Returns the screen width and height in pixels from the context's current display metrics, so the
 * values follow the present orientation.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;

/**
 * 屏幕尺寸 (像素)
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
