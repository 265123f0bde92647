/*
 * An image view that plays a looping frame animation, taken from a styled attribute or a default
 * drawable, and sizes itself to 9dp square. Two flags record whether the animation is running and
 * whether the view is attached. They keep the window callbacks and startLiving/stopLiving from
 * starting it twice or while detached, and detaching always stops it.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;

public class LivingIconView extends AppCompatImageView {
    private int color = Color.RED;
    private AnimationDrawable animationDrawable;
    private volatile boolean animating = false;
    private volatile boolean attached = false;


    public LivingIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupAnimation(context, attrs);
    }

    private void setupAnimation(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LivingIconView, 0, 0);
        // Index 0 is the first attribute of the LivingIconView styleable; without it the default
        // animation drawable is used. The cast below requires that resource to be an
        // AnimationDrawable.
        int drawableId = ta.getResourceId(0, R.drawable.living_icon1_animation);
        ta.recycle();
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(drawableId);
        // Not one-shot, so the frames loop until stop is called.
        animationDrawable.setOneShot(false);
        setScaleType(ScaleType.FIT_CENTER);
        setImageDrawable(animationDrawable);
        int size = UIUtil.dip2px(context, 9);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        setLayoutParams(params);
    }

    public void setColor(int color) {
        this.color = color;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Attaching starts the animation unless startLiving has already started it, so a view
        // starts playing as soon as it is in a window.
        if (!animating && animationDrawable != null) {
            animating = true;
            animationDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        animating = false;
    }

    public void startLiving() {
        // Does nothing while detached; the next attach starts the animation in any case.
        if (!animating && attached && animationDrawable != null) {
            animating = true;
            animationDrawable.start();
        }
    }

    public void stopLiving() {
        // Clearing the flag lets a later startLiving or attach restart the animation.
        animating = false;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }


}
