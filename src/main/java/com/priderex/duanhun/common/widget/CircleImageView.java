package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round avatar view: an image cropped to a circle with an optional border, as the
 * CircleImageView library draws it.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
