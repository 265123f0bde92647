/*
 * Converts dp to pixels.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values; e.g. 3 dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
