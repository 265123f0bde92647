/*
 * Converts dp to pixels by the display density, adding 0.5 before truncating; for example, 3 dp at
 * density 1.5 gives 5.
 */
package com.priderex.duanhun.rookieic.util;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil {

    /**
     * dp 转为当前屏幕的像素, 四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
