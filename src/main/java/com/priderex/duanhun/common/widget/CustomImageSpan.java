package com.priderex.duanhun.common.widget;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * An inline image of a fixed size, either a drawable with its own bounds or one loaded from a URL;
 * see {@link SizedGlideImageSpan}.
 */
public class CustomImageSpan extends SizedGlideImageSpan {

    public CustomImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CustomImageSpan(Drawable placeholder, TextView textView, String imageUrl, int width, int height) {
        super(placeholder, textView, imageUrl, width, height);
    }
}
