/*
 * Shifts the whole drawing sideways so that the left compound drawable and the text sit together
 * in the middle of the padded width. Text measurement and the offset are worked out again on every
 * draw, from the current text, icon and padding.
 */
package com.priderex.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 左侧图标 (drawableLeft) 与文字作为一个整体水平居中的 TextView
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is the left drawable, and the top, right and bottom drawables are not part of
        // the measurement.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The whole text is measured as one line, so the offset is worked out as if there were
            // no line breaks.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // For example, with a width of 300, padding of 10 and 10, text 100 wide, an icon 24
            // wide and a drawable padding of 8, the content is 132 and the room is 280, so the
            // shift is 74.
            if (contentWidth < available) {
                // save and restore keep the translation from carrying over to later drawing on the
                // same canvas.
                canvas.save();
                canvas.translate((available - contentWidth) / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
