// Stand-in for RollViewPager 1.4.x com.jude.rollviewpager.Util (the library is not served here).
package com.jude.rollviewpager;

import android.content.Context;

public class Util {

    /** dp to whole pixels on this context's screen. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
