/*
 * Supplies the rolling banner's indicator dots as rounded GradientDrawables, one look for the
 * current page and one for the others, with both colours fixed at construction.
 */
package com.priderex.duanhun.room.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.hintview.ShapeHintView;
import com.jude.rollviewpager.Util;

/**
 *自定义banner的小圆点
 */

public class DotIndicatorDrawable extends ShapeHintView {

    private int normalColor;
    private int selectedColor;

    public DotIndicatorDrawable(Context context, int normalColor, int selectedColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        // A 4 dp square with a 2 dp corner radius, half the side, so the shape draws as a circle.
        // Both drawables are built this way and differ only in fill colour.
        drawable.setCornerRadius(Util.dip2px(getContext(), 2.0F));
        drawable.setSize(Util.dip2px(getContext(), 4.0F), Util.dip2px(getContext(), 4.0F));
        return drawable;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        drawable.setCornerRadius(Util.dip2px(getContext(), 2.0F));
        drawable.setSize(Util.dip2px(getContext(), 4.0F), Util.dip2px(getContext(), 4.0F));
        return drawable;
    }

    @Override
    public void initView(int position, int count) {
        super.initView(position, 1);
    }
}
