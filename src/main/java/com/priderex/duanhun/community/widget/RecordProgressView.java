/*
 * Draws a white, round-capped arc that starts at the top and sweeps clockwise in proportion to
 * progress, as a circular recording indicator. setProgress clamps the value and requests a redraw.
 * The size comes from the measured width at layout time.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.priderex.duanhun.R;

public class RecordProgressView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.parseColor("#FFFFFFFF");
    private RectF rect = new RectF();
    private float strokeWidth;
    private int width, height;
    private float progress = 0f;

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is the dp_4 dimension, already converted to pixels.
        strokeWidth = context.getResources().getDimension(R.dimen.dp_4);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The bounds are inset by half the stroke so the stroke stays inside the view. Both the
        // right and bottom edges use the width, so the circle is sized by the width.
        rect.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f, width - strokeWidth / 2f);
        // -90 starts at the top; a progress of 0.25 gives a 90 degree sweep, a quarter circle.
        canvas.drawArc(rect, -90, progress * 360, false, paint);
    }

    public void setProgress(float progress) {
        // Clamped to 0 to 1, so a value of 1.3 draws a full circle. Safe to call off the UI thread
        // because it uses postInvalidate.
        this.progress = Math.min(1f, Math.max(0f, progress));
        postInvalidate();
    }
}
