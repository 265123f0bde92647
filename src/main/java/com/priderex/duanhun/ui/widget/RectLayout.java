/*
 * A RelativeLayout whose height is its width times a ratio from its styled attributes. A ratio of
 * zero or below, including the -1 default, keeps the normal measurement.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;

/**
 * <p> 矩形比例布局</p>
 *
 */
public class RectLayout extends RelativeLayout {

    /**
     * Height over width. Only the three-argument constructor reads it, and the two-argument
     * constructor delegates there.
     */
    private float aspectRatio = -1;

    public RectLayout(Context context) {
        super(context);
    }

    public RectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectLayout,
                defStyleAttr, 0);
        aspectRatio = a.getFloat(0, -1);
        a.recycle();
    }

    public RectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is settled from the spec first, then an exact height of width times ratio is
        // passed on; width 400 with ratio 0.5 gives 200, truncated to an int.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int mWidth = getMeasuredWidth();
        int heightSpec = heightMeasureSpec;
        if (aspectRatio > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec((int) (mWidth * aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);

    }
}
