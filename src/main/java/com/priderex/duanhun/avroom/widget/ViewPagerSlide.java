/*
 * A ViewPager whose swipe paging can be switched off. When canScroll is false it neither
 * intercepts nor handles touch events.
 */
package com.priderex.duanhun.avroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手指滑动翻页的 ViewPager; 关闭后仍可在代码里切换页面
 */
public class ViewPagerSlide extends ViewPager {

    private boolean canScroll = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts, so child views still get their touches.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed; setCurrentItem still changes pages because
        // it does not go through touch.
        return canScroll && super.onTouchEvent(ev);
    }
}
