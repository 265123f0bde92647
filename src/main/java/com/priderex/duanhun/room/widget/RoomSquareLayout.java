/*
 * Keeps a FrameLayout square by measuring it with the width measure spec in place of the height
 * spec, so the measured height is bounded exactly like the width.
 */
package com.priderex.duanhun.room.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoomSquareLayout extends FrameLayout {
    public RoomSquareLayout(@NonNull Context context) {
        super(context);
    }

    public RoomSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are measured against the same width-based spec, so a child that matches its parent
     * ends up with a height equal to the layout's width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width so the layout stays square
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
