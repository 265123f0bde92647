/*
 * Container that the user can drag around inside its parent. Each move rewrites the layout
 * margins, clamped so the view stays within the parent's bounds, and a release within 10 px of the
 * press point counts as a click. onInterceptTouchEvent and onTouchEvent run the same tracking over
 * the shared position fields, so a drag works whether it starts on a child or on the layout
 * itself. On ACTION_UP the interceptor takes the event from the children only when the finger
 * moved 10 px or more, so child taps still work.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {

    //手指点下的坐标
    private int downRawX;
    /**
     * All points use raw screen coordinates because the view moves under the finger, which would
     * shift view-local coordinates on every frame.
     */
    private int downRawY;

    //手指移动的坐标
    private int lastRawX;
    private int lastRawY;

    //移动的偏移值
    private volatile int deltaX;
    private volatile int deltaY;


    //已修改的左边距，上边距，右边距，下边距
    private volatile int viewLeft;
    private volatile int viewTop;
    private volatile int viewRight;
    private volatile int viewBottom;

    /**
     * Refreshed from the parent on every MOVE; they keep their last value, 0 at first, while the
     * view has no parent.
     */
    private int parentWidth;
    private int parentHeight;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();

                downRawX = lastRawX;
                downRawY = lastRawY;
                // Bounds are captured at DOWN because each MOVE applies only a delta to them.
                viewLeft = getLeft();
                viewTop = getTop();
                viewRight = getRight();
                viewBottom = getBottom();
                break;

            case MotionEvent.ACTION_MOVE:
                //手指移动的时候更新小悬浮窗的位置
                deltaX = (int) ev.getRawX() - lastRawX;
                deltaY = (int) ev.getRawY() - lastRawY;

                viewLeft = viewLeft + deltaX;
                viewTop = viewTop + deltaY;
                viewRight = viewRight + deltaX;
                viewBottom = viewBottom + deltaY;

                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                }
                // Left and top are pinned first, then right and bottom. For example, with a parent
                // 1080 wide and a view 200 wide, a viewLeft of 950 gives a viewRight of 1150,
                // which exceeds 1080, so viewRight becomes 1080 and viewLeft becomes 880.
                if (viewLeft < 0) {
                    viewLeft = 0;
                    viewRight = viewLeft + getWidth();
                }
                if (viewRight > parentWidth) {
                    viewRight = parentWidth;
                    viewLeft = viewRight - getWidth();
                }
                if (viewTop < 0) {
                    viewTop = 0;
                    viewBottom = viewTop + getHeight();
                }
                if (viewBottom > parentHeight) {
                    viewBottom = parentHeight;
                    viewTop = viewBottom - getHeight();
                }

                updateLayoutParams();

                //记录坐标点
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                //手指抬起，判断按下和抬起的坐标，移动超过一定距离时拦截事件
                float upRawX = ev.getRawX();
                float upRawY = ev.getRawY();

                int offsetX = (int) Math.abs(upRawX - downRawX);
                int offsetY = (int) Math.abs(upRawY - downRawY);

                // Example: a press at (500,800) and a release at (506,795) give offsets of 6 and
                // 5, both under 10, so the tap passes through to the child. A release at (520,800)
                // gives offsetX 20, so the layout intercepts, and the framework sends the child a
                // cancel instead of a click.
                if (offsetX < 10 && offsetY < 10) {
                    //视为点击事件，不拦截
                    return false;
                } else {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 根据已有的属性，设置View的位置信息
     */
    private void updateLayoutParams() {
        //注意因为不好判断父容器的类型，所以这里需要判断多做几个判断
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // A new params object replaces the old one each time, so any alignment rules or other
            // margins from XML are lost after the first move. Width and height are pinned to the
            // current size so the view is not re-measured as WRAP_CONTENT. With any other params
            // type nothing is set and the view does not move.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = viewLeft;
            layoutParams.topMargin = viewTop;
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();
            setLayoutParams(layoutParams);
        } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = viewLeft;
            layoutParams.topMargin = viewTop;
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Same capture as in onInterceptTouchEvent; this path runs when no child consumed
                // the DOWN.
                viewLeft = getLeft();
                viewTop = getTop();
                viewRight = getRight();
                viewBottom = getBottom();
                //手指点下后记录按下的坐标
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                downRawX = lastRawX;
                downRawY = lastRawY;
                break;

            case MotionEvent.ACTION_MOVE:
                //手指移动的时候更新小悬浮窗的位置
                deltaX = (int) event.getRawX() - lastRawX;
                deltaY = (int) event.getRawY() - lastRawY;

                viewLeft = viewLeft + deltaX;
                viewTop = viewTop + deltaY;
                viewRight = viewRight + deltaX;
                viewBottom = viewBottom + deltaY;

                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                }
                if (viewLeft < 0) {
                    viewLeft = 0;
                    viewRight = viewLeft + getWidth();
                }
                if (viewRight > parentWidth) {
                    viewRight = parentWidth;
                    viewLeft = viewRight - getWidth();
                }
                if (viewTop < 0) {
                    viewTop = 0;
                    viewBottom = viewTop + getHeight();
                }
                if (viewBottom > parentHeight) {
                    viewBottom = parentHeight;
                    viewTop = viewBottom - getHeight();
                }

                updateLayoutParams();

                //记录坐标点
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;


            case MotionEvent.ACTION_UP:
                //手指抬起，判断按下和抬起的坐标，小于一定距离会触发点击事件
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                int offsetX = (int) Math.abs(upRawX - downRawX);
                int offsetY = (int) Math.abs(upRawY - downRawY);

                // Movement under 10 px on both axes counts as a tap, and performClick runs the
                // layout's own OnClickListener.
                if (offsetX < 10 && offsetY < 10) {
                    //视为点击事件，可进行点击操作
                    return performClick();
                }
        }
        // Consuming every event keeps this view as the touch target for the rest of the gesture,
        // which the MOVE tracking depends on.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
