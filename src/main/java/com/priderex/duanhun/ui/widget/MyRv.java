/*
 * A RecyclerView that decides, on each touch event, whether its parent may intercept the gesture
 * and whether an attached SwipeRefreshLayout is enabled. Refresh is off from the first event of a
 * touch until up or cancel. During a move the view adds up absolute x and y travel since down. It
 * lets the parent intercept when the touch started within 100 pixels of the left edge or has moved
 * more vertically than horizontally, and otherwise keeps the parent from intercepting.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRv extends RecyclerView {

    private boolean touching;
    private float lastX;
    private float lastY;
    private float totalDy;
    private float totalDx;
    private float startX;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Optional; while it is null the refresh handling below is skipped.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout){
        this.refreshLayout=refreshLayout;
    }

    public MyRv(Context context) {
        super(context);
    }

    public MyRv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event first disables refresh and blocks parent interception; a move may lift the
        // block, and up or cancel turns refresh back on.
        touching = true;
        if (null!=refreshLayout){
            refreshLayout.setEnabled(false);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down resets the totals, so each gesture is judged from its own start.
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 起点不靠左边缘且以横向滑动为主时，不让父布局拦截事件
                float moveX = ev.getX();
                float moveY = ev.getY();
                // The totals add up absolute steps, so back-and-forth motion still counts; moving
                // 30px right and then 30px left gives totalDx 60.
                totalDx += Math.abs(moveX - lastX);
                totalDy += Math.abs(moveY - lastY);

                // Example: a touch starting at x 50 always lets the parent intercept, while one
                // starting at x 300 with totalDx 80 and totalDy 40 keeps the events here.
                int angle = startX < 100 || totalDx < totalDy ? -1 : 1;
                lastX = moveX;
                lastY = moveY;
                if (angle<0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (totalDy > 100) {
                    angle = totalDx < 100 ? -1 : totalDx == 100 ? 0 : 1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (null!=refreshLayout){
                    refreshLayout.setEnabled(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
