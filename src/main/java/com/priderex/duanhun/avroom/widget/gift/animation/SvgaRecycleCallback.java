/*
 * Hands an SVGA view back to its SvgaViewPool when its animation finishes, after clearing its
 * drawable and stopping playback.
 */
package com.priderex.duanhun.avroom.widget.gift.animation;

import com.priderex.duanhun.avroom.animation.GiftAnimationCallback;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * SVGA播放完成的回调
 */

public class SvgaRecycleCallback implements GiftAnimationCallback {

    private final SVGAImageView svgaView;
    private final SvgaViewPool svgaPool;

    public SvgaRecycleCallback(SVGAImageView svgaImageView, SvgaViewPool svgaViewPool) {
        this.svgaView = svgaImageView;
        this.svgaPool = svgaViewPool;
    }

    /**
     * 动画完成后，清空状态，并且将控件停止播放，然后回收
     */
    @Override
    public void onFinished() {
        if (svgaView == null) {
            return;
        }
        // The drawable is dropped first so the pooled view keeps no frames from this animation.
        svgaView.setImageDrawable(null);
        svgaView.stopAnimation(true);
        svgaPool.recycleView(svgaView);
    }
}
