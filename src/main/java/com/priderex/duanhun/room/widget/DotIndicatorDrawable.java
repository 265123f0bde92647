package com.priderex.duanhun.room.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.b.b;
import com.jude.rollviewpager.c;

/**
 *自定义banner的小圆点
 */

public class DotIndicatorDrawable extends b {

    private int normalColor;
    private int selectedColor;

    public DotIndicatorDrawable(Context context, int normalColor, int selectedColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /**
     * A dot in normalColor.
     */
    @Override
    public Drawable a() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(c.a(getContext(), 2.0F));
        drawable.setSize(c.a(getContext(), 4.0F), c.a(getContext(), 4.0F));
        return drawable;
    }

    /**
     * The same shape and size, in selectedColor only.
     */
    @Override
    public Drawable b() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        drawable.setCornerRadius(c.a(getContext(), 2.0F));
        drawable.setSize(c.a(getContext(), 4.0F), c.a(getContext(), 4.0F));
        return drawable;
    }

    @Override
    public void a(int position, int count) {
        // Always passes 1 to the superclass as the count, whatever count arrives.
        super.a(position, 1);
    }
}
