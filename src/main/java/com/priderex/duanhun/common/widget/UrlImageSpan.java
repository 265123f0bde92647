package com.priderex.duanhun.common.widget;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * An inline image loaded from a URL at a given height; see {@link GlideImageSpan}.
 */
public class UrlImageSpan extends GlideImageSpan {

    public UrlImageSpan(Drawable placeholder, TextView textView, String imageUrl, int heightPixels) {
        super(placeholder, textView, imageUrl, heightPixels);
    }
}
