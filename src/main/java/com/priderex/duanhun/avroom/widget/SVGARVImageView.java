/*
 * Halts an SVGA image's animation while it is detached from the window, as a RecyclerView does
 * with recycled rows, and restarts it on reattach only if it was running before.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * 列表 (RecyclerView) 项中的 SVGA 图: 移出窗口时停止动画 (保留画面), 回到窗口时继续播放
 */
public class SVGARVImageView extends SVGAImageView {

    /**
     * Set on detach only when an animation was running; cleared on every attach.
     */
    private boolean pausedOnDetach;

    public SVGARVImageView(Context context) {
        super(context);
    }

    public SVGARVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGARVImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A restart also needs a drawable; without one the flag is just cleared.
        if (pausedOnDetach && getDrawable() != null) {
            startAnimation();
        }
        pausedOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        pausedOnDetach = isAnimating();
        if (pausedOnDetach) {
            stopAnimation(false);
        }
        super.onDetachedFromWindow();
    }
}
