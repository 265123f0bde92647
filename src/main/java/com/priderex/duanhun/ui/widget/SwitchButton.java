/*
 * A custom View that draws a rounded track and a circular thumb. checked picks the track colour,
 * and thumbFraction places the thumb. setChecked changes checked at once, then either jumps the
 * thumb or animates thumbFraction over 200 ms, redrawing on each frame.
 */
package com.priderex.duanhun.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p> 开关: 圆角底条与圆形滑块, 开时底条为粉色、滑块在右. 点击本身不切换状态, 由使用者在点击回调里调用
 * setChecked(checked, animate) 切换</p>
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = 0xFFFF4F9A;
    private static final int COLOR_OFF = 0xFFDDDDDD;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final int WIDTH_DP = 48;
    private static final int HEIGHT_DP = 28;
    private static final long ANIMATION_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /**
     * 滑块位置, 0 在左 (关), 1 在右 (开)
     */
    private float thumbFraction;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets taps reach a listener set with setOnClickListener.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * @param animate true 时滑块滑到新位置, false 时直接跳到新位置
     */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        // Cancelling first stops an older animation from overwriting thumbFraction. The new
        // animation starts from wherever the thumb is now, so a quick double switch reverses
        // smoothly.
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(thumbFraction, target);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(animation -> {
                thumbFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            thumbFraction = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 x 28 dp; resolveSize keeps it unless the parent's spec is exact
        // or smaller.
        setMeasuredDimension(resolveSize((int) (WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        // The colour follows checked at once, even while the thumb is still sliding.
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The inset is 10% of the height. For example, at 48 x 28 px: the radius is 14, the thumb
        // radius 12.6, and cx runs from 14 when off to 34 when on.
        float inset = height * 0.1f;
        float thumbRadius = radius - inset;
        float cx = radius + (width - 2 * radius) * thumbFraction;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
