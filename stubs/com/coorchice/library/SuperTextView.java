// Stand-in for SuperTextView 3.x com.coorchice.library.SuperTextView (the library is not served
// here). A TextView drawn on a solid-coloured background shape.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SuperTextView extends AppCompatTextView {

    private final GradientDrawable shape = new GradientDrawable();

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the background shape with this colour. */
    public SuperTextView setSolid(int color) {
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        setBackground(shape);
        return this;
    }
}
