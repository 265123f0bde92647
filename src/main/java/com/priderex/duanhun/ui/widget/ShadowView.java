/*
 * Draws a filled circle of a set diameter at the view's center, with a blurred shadow circle below
 * it, using colors and diameter from styled attributes. onMeasure builds the blur filter once, on
 * the first pass with a non-zero size, and derives the blur radius and the shadow radius from the
 * height. onDraw draws the shadow first, moved down by that same height-based margin, and then the
 * fill on top. Software layering is set so the blur mask filter is applied.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.priderex.duanhun.R;

public class ShadowView extends View {
    private Paint shadowPaint = new Paint();

    private Paint circlePaint = new Paint();
    private float diameter = 0;
    private int shadowColor = 0;
    private int fillColor = 0;
    private BlurMaskFilter blurFilter;
    private int shadowRadius = 50;
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    public ShadowView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typed = context.obtainStyledAttributes(attrs,
                R.styleable.ShadowView);
        try {
            // Indices: 0 fill color, 1 shadow color, 2 diameter in pixels with a default of 50;
            // both colors default to white.
            diameter = typed.getDimension(2, 50);
            shadowColor = typed.getColor(1, Color.WHITE);
            fillColor = typed.getColor(0, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typed.recycle();
        }
        circlePaint.setColor(fillColor);
        circlePaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes feed getMinRadius, getRadius and onDraw, and they follow each
        // measurement even though the filter is built only once.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (measuredWidth > 0 && measuredHeight > 0 && blurFilter == null) {
            int minmumRadius = getMinRadius();
            shadowRadius = getRadius();
            blurFilter = new BlurMaskFilter(minmumRadius, BlurMaskFilter.Blur.SOLID);
            shadowPaint.setMaskFilter(blurFilter);
        }
    }

    /**
     * Half the vertical space left beside the circle; a height of 120 with diameter 80 gives 20,
     * used both as blur radius and as the shadow's downward offset.
     */
    private int getMinRadius() {
        return (int) ((measuredHeight - diameter) / 2f);
    }

    /**
     * With the same numbers, 40 minus 20 gives a shadow radius of 20, so the shadow is smaller
     * than the filled circle.
     */
    private int getRadius() {
        return (int) (diameter / 2f - getMinRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a measurement with non-zero size, nor when the shorter side is
        // less than the diameter.
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }
        int boardMideLen = measuredWidth > measuredHeight  ? measuredHeight : measuredWidth;
        if (boardMideLen < diameter) {
            return;
        }
        int centerX = measuredWidth / 2;
        int centerY = measuredHeight / 2;
        // The shadow center moves down by the same margin as getMinRadius; height 120 and diameter
        // 80 put it at centerY plus 20.
        canvas.drawCircle(centerX, centerY + (measuredHeight - diameter) / 2f, shadowRadius,
                shadowPaint);
        canvas.drawCircle(centerX, centerY, diameter / 2f, circlePaint);
    }
}
