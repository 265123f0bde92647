package com.priderex.duanhun.common.callback;

import com.opensource.svgaplayer.SVGACallback;

/**
 * SVGA playback callback with empty defaults, so users override only what they need. The end of
 * playback arrives in {@link #onFinished()}, which by default reports {@link #onAnimationEnd()}.
 */
public class AnimationCallback implements SVGACallback {

    /**
     * Playback ended; the default reports it as {@link #onAnimationEnd()}.
     */
    @Override
    public void onFinished() {
        onAnimationEnd();
    }

    /**
     * Playback ended.
     */
    public void onAnimationEnd() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
