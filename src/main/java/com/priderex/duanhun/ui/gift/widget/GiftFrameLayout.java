/*
 * A plain FrameLayout with the three standard view constructors, each passing straight to the
 * superclass; it adds no measuring, drawing or behavior of its own.
 */
package com.priderex.duanhun.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 送礼动画的容器, GiftAnimatorFactory 的进场、出场与连击动画作用在它里面的 View 上
 */
public class GiftFrameLayout extends FrameLayout {

    public GiftFrameLayout(Context context) {
        super(context);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
