/*
 * Row container that lets its content slide left to reveal a remove button and snaps it open or
 * closed on release. It inflates the black-list row layout into itself and sees every event first
 * in dispatchTouchEvent. A mostly horizontal leftward drag beyond the touch slop starts a swipe,
 * after which each move shifts the content by the finger's delta, kept between fully open and
 * closed. On release, settleSwipe uses the horizontal velocity and the distance moved to animate
 * to one of those two positions. Every event is still passed on to the children, so taps reach the
 * remove button.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

public class SwipeDeleteLayout extends FrameLayout {
    private Context context;
    private View contentView;
    private RelativeLayout contentLayout;
    private TextView removeButton;
    // 封装用户滑动事件的类，简化滑动获取速度
    private VelocityTracker velocityTracker;
    /**
     * Distance in pixels a leftward drag must exceed before a swipe starts.
     */
    private int touchSlop;
    /**
     * Compared with velocities in pixels per second, because computeCurrentVelocity is called with
     * 1000; it is a raw pixel value, not scaled by screen density.
     */
    private int flingSpeedThreshold;
    private int maxFlingVelocity;
    /**
     * Position of the press, used for the slop and direction tests.
     */
    private float downX, downY;
    /**
     * Position of the previous event; each move shifts the content by the difference from it.
     */
    private float lastX, lastY;
    /**
     * True from the move that passes the slop until the next ACTION_UP.
     */
    private boolean swiping = false;

    public SwipeDeleteLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeDeleteLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDeleteLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        flingSpeedThreshold = 600;
        // Inflated with attachToRoot false and then added, so it gets layout params from this
        // container and is added exactly once.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_friend_black_list_manage, this, false);
        contentLayout = contentView.findViewById(R.id.rl_content);
        removeButton = contentView.findViewById(R.id.tv_remove);
        addView(contentView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Created on the first event and reused for later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Taps and vertical drags end without settling, so the content keeps its current
                // offset.
                if (swiping) {
                    // Units of 1000 give pixels per second, capped at the system's maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    settleSwipe(velocityTracker.getXVelocity());
                    swiping = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = ev.getX() - lastX;
                float offsetY = ev.getY() - lastY;
                // Start swiping once the gesture is mostly horizontal and leftward beyond the touch slop
                if (!swiping && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    // Positive only for a leftward drag: with a slop of 16, a finger going from x
                    // 200 to x 180 gives 20 and starts the swipe, while a rightward drag never
                    // starts one.
                    float dragSlop = -(ev.getX() - downX);
                    if (dragSlop > touchSlop) {
                        swiping = true;
                    }
                }

                if (swiping) {
                    // Stops the parent list from taking the gesture over, for example to scroll
                    // vertically, while the row is swiping.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    moveContent(offsetX);
                }

                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }

        // Children still get every event, so the remove button's click and the content's touch
        // listener keep working; returning true keeps this layout receiving the rest of the
        // gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void settleSwipe(float xVelocity) {
        float contentTranslationX = contentLayout.getTranslationX();
        float buttonWidth = removeButton.getWidth();
        // True when more than half the button is revealed: with a button 200 wide, a translation
        // of -120 gives 120 > 100.
        boolean scrollOver = Math.abs(-contentTranslationX) > buttonWidth / 2;
        boolean scrollToLeft = xVelocity < 0;
        // True when moving left faster than the threshold: -800 px/s gives 800 > 600.
        boolean scrollSlow = -xVelocity > flingSpeedThreshold;
        boolean scrollToRight = xVelocity > 0;
        // Branch order matters: a fast leftward fling opens whatever the distance, then a
        // rightward speed above half the threshold (over 300 px/s) closes, and only slower
        // releases fall back to the half-width rule.
        if (scrollToLeft && scrollSlow) {
            contentLayout.animate().translationX(-buttonWidth).
                    setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        } else if (scrollToRight && xVelocity > flingSpeedThreshold / 2) {
            contentLayout.animate().translationX(0).
                    setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        } else if (scrollOver) {
            contentLayout.animate().translationX(-buttonWidth)
                    .setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        } else {
            contentLayout.animate().translationX(0)
                    .setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        }
    }

    private void moveContent(float dx) {
        // Clamp the content between fully open (-button width) and closed (0)
        float translationX = contentLayout.getTranslationX();
        // With a button 200 wide, a translation of -180 and dx -50 would reach -230, so dx becomes
        // -20 and the content stops at -200.
        float targetX = translationX + dx;
        if (targetX < -removeButton.getWidth()) {
            dx = -removeButton.getWidth() - translationX;
        } else if (targetX > 0) dx = -translationX;

        contentLayout.setTranslationX(translationX + dx);
    }

}
