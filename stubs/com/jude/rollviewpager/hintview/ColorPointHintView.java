// Stand-in for RollViewPager 1.4.x com.jude.rollviewpager.hintview.ColorPointHintView (the library
// is not served here). A page indicator of round dots in two colours.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;

/**
 * In this stub every dot is a filled circle 6 dp across in the focus or normal colour, made anew
 * on each call.
 */
public class ColorPointHintView extends ShapeHintView {

    private final int focusColor;
    private final int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        return dot(focusColor);
    }

    @Override
    public Drawable makeNormalDrawable() {
        return dot(normalColor);
    }

    private Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        int size = Util.dip2px(getContext(), 6);
        drawable.setCornerRadius(size / 2f);
        drawable.setSize(size, size);
        return drawable;
    }
}
