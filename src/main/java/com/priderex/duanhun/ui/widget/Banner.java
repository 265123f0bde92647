/*
 * Hosts an auto-rolling image pager that, on every touch, decides whether its parent may take over
 * the gesture. Horizontal drags stay with the banner. Vertical drags, and any gesture that starts
 * within 100 px of the left edge, are handed back to the parent. An optional SwipeRefreshLayout,
 * set through setSwipeRefreshLayout, is switched off during each event and back on at UP or
 * CANCEL, so a banner swipe cannot start a pull-to-refresh. The gesture state in the fields is
 * reset at each ACTION_DOWN.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jude.rollviewpager.RollPagerView;

public class Banner extends RollPagerView {
    /**
     * Optional; while it is null, the enable and disable calls in dispatchTouchEvent are skipped.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sums of the absolute movement per event since ACTION_DOWN, so back-and-forth motion adds up
     * instead of cancelling out: moves of +20 then -20 px on X give 40, not 0.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;
    /**
     * X position where the gesture began, in view coordinates, compared against 100 to detect a
     * start at the left edge.
     */
    private float downX;
    private boolean touching;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs for every action, including UP and CANCEL. While a touch is on the banner,
        // the refresh layout stays disabled.
        touching = true;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(false);
        //设置父布局不拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture so totals from an earlier drag do not bias the axis
                // decision.
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                downX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                totalDeltaX += Math.abs(moveX - lastX);
                totalDeltaY += Math.abs(moveY - lastY);
                lastX = moveX;
                lastY = moveY;
                // Re-evaluated on every MOVE, so the decision can change mid-gesture. For example,
                // a press at x=50 goes to the parent whatever the direction. A press at x=300 with
                // totals X=30, Y=45 also goes to the parent, while X=60, Y=10 stays with the
                // banner.
                if (downX < 100 || totalDeltaX < totalDeltaY) {
                    //靠近左边缘按下或以纵向滑动为主时，将事件交给父元素处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Re-asserted because an earlier MOVE in the same gesture may have released
                    // the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (totalDeltaY > 100) {
                    if (totalDeltaX < 100) {
                    } else if (totalDeltaX == 100) {
                    } else {
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(true);
                break;

        }
        // The decision above only affects interception by the parent; the pager itself still gets
        // every event through super.
        return super.dispatchTouchEvent(ev);
    }



}
