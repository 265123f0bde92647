package com.priderex.duanhun.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One full turn of a tab icon around its own centre, played when the icon switches to or from
 * "go to top".
 */
public class GoTopAnimation extends Animation {

    private float centerX;
    private float centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setRotate(360f * interpolatedTime, centerX, centerY);
    }
}
