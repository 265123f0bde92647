/*
 * Draws a pill shape, with half-circle ends, across the full view, clipped to the left ratio
 * fraction of the width, so it works as a horizontal fill bar. The fill color depends on the
 * selected state. setRatio clamps the value and requests a redraw; the size comes from the last
 * layout.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RadioBgView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private Path path = new Path();
    /**
     * Cached in onLayout and read in onDraw, so both stay 0 until the first layout.
     */
    private int width, height;
    private float ratio = 0f;

    private int selectedColor;
    private int unselectedColor;

    public RadioBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        selectedColor = Color.parseColor("#0cEEEEEE");
        unselectedColor = Color.parseColor("#0cF7F7F7");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clip first: with a width of 200 and a ratio of 0.25, only x 0 to 50 gets painted.
        rect.set(0f, 0f, width * ratio, height);
        canvas.clipRect(rect);
        paint.setColor(isSelected()?selectedColor:unselectedColor);
        path.reset();
        // The left cap is a half circle from 90 to 270 degrees in a height-sized square; the right
        // cap sweeps from 270 through 90 at the far end.
        rect.set(0, 0, height, height);
        path.addArc(rect, 90, 180);
        rect.set(width - height, 0, width, height);
        path.addArc(rect, 270, 180);
        // Fills the rectangle between the two cap centers so the pill is solid.
        path.moveTo(height / 2f, 0);
        path.lineTo(width - height / 2f, 0);
        path.lineTo(width - height / 2f, height);
        path.lineTo(height / 2f, height);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    /**
     * 比例
     *
     * @param ratio 比例
     */
    public void setRatio(float ratio) {
        // Values outside 0 to 1 are clamped. postInvalidate also works off the UI thread.
        this.ratio = Math.max(0f, Math.min(1f, ratio));
        postInvalidate();
    }
}
