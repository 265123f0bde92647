/*
 * Draws one colour as a rounded rectangle filling the bounds, and reports the same rounded
 * rectangle as its outline so a view can shadow or clip to that shape. Each bounds change is
 * copied into rectF for draw and into outlineRect for getOutline. getPaint exposes the paint, so
 * callers can change its colour or effects after construction.
 */
package com.priderex.duanhun.ui.widget.bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BubbleDrawable extends Drawable {

    private float radius;
    private final Paint paint;
    private final RectF rectF;
    private final Rect outlineRect;
    private boolean hasShadow = false;
    private boolean visible = true;

    public BubbleDrawable(@ColorInt int backgroundColor, float radius) {
        this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(backgroundColor);
        rectF = new RectF();
        outlineRect = new Rect();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // rectF stays empty until the bounds are first set, so the rectangle has no area until
        // then.
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    private void updateBounds(@Nullable Rect bounds) {
        if (bounds == null) {
            // A null argument falls back to the drawable's current bounds.
            bounds = getBounds();
        }
        rectF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        outlineRect.set(bounds);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        outline.setRoundRect(outlineRect, radius);
    }

    public Paint getPaint() {
        return paint;
    }
}
