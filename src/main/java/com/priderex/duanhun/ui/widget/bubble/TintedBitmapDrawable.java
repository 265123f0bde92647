/*
 * Draws a bitmap with each colour channel multiplied by the tint through a LightingColorFilter
 * that adds nothing, and with the paint alpha set to the tint's alpha. The filter is built on the
 * first draw after construction or after setTint. For example, the tint 0x80FF0000 keeps only the
 * red channel, at alpha 128.
 */
package com.priderex.duanhun.ui.widget.bubble;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public final class TintedBitmapDrawable extends BitmapDrawable {
    private int tintColor;
    private int tintAlpha;

    public TintedBitmapDrawable(Resources res, Bitmap bitmap, int initialTintColor) {
        super(res, bitmap);
        tintColor = initialTintColor;
        tintAlpha = Color.alpha(tintColor);
    }

    @Override
    public void setTint(int color) {
        tintColor = color;
        tintAlpha = Color.alpha(tintColor);
        // Drops the filter built for the old colour, so the next draw builds it again.
        getPaint().setColorFilter(null);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final Paint paint = getPaint();
        if (paint.getColorFilter() == null) {
            // Only the tint's red, green and blue channels act in the filter; the tint's alpha is
            // applied separately through paint.setAlpha.
            paint.setColorFilter(new LightingColorFilter(tintColor, 0));
            paint.setAlpha(tintAlpha);
        }
        super.draw(canvas);
    }
}
