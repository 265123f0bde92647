/*
 * Draws a two-state switch entirely on the canvas and flips it on each click. The single boolean
 * on drives the track colour and the thumb position, and setOn redraws only when that value
 * changes. The default size is 51 by 31 dp, which the parent's measure spec may override.
 */
package com.priderex.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS 样式的开关: 圆角底条与圆形滑块, 开时底条为绿色、滑块在右; 点击切换
 */
public class IOSSwitchView extends View {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int DEFAULT_WIDTH_DP = 51;
    private static final int DEFAULT_HEIGHT_DP = 31;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * False at creation, so a new switch starts off.
     */
    private boolean on;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, a tap would not reach performClick and the switch would not toggle.
        setClickable(true);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        if (this.on != on) {
            this.on = on;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so a click listener reading isOn sees the new
        // value.
        setOn(!on);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 3 the wanted size is 153 by 93 pixels. resolveSize keeps that
        // size for wrap_content, caps it at an AT_MOST limit, and uses an EXACTLY size as given.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height is both the corner radius of the track and the distance from each end to
        // the thumb's centre.
        float radius = height / 2;
        rect.set(0, 0, width, height);
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is inset by 6% of the height. For example, a height of 93 gives a radius of
        // 46.5 and an inset of 5.58, so the thumb radius is 40.92.
        float inset = height * 0.06f;
        float thumbRadius = radius - inset;
        // When on, the thumb's centre sits one radius in from the right edge, and when off, one
        // radius in from the left edge. There is no animation between the two positions.
        float cx = on ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
