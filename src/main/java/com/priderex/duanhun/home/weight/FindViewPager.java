/*
 * Claims horizontal drags for this ViewPager even when the base class would not intercept them.
 * ACTION_DOWN records the touch point, and each ACTION_MOVE measures distance from that same
 * point. The pager takes the gesture once horizontal travel passes the system touch slop and is
 * more than twice the vertical travel.
 */
package com.priderex.duanhun.home.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * <p> 横向滑动距离超过 touchSlop 且明显大于纵向距离时拦截触摸事件
 */
public class FindViewPager extends ViewPager {
    private float touchSlop;
    private float lastX;
    private float lastY;

    public FindViewPager(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public FindViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDis = Math.abs(x - lastX);
                float yDis = Math.abs(y - lastY);
                if (!result && xDis > touchSlop) {
                    // Example: with a slop of 16, a move of 40 px across and 15 px down gives 20 >
                    // 15, so the event is intercepted; 40 across and 30 down is not.
                    if (xDis * 0.5f > yDis) {
                        return true;
                    }
                }
                break;
        }
        return result;
    }
}
