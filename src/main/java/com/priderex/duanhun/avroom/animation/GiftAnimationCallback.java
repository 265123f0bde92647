/*
 * Narrows SVGACallback so implementers override only what they need. Finish, step and repeat
 * default to doing nothing.
 */
package com.priderex.duanhun.avroom.animation;

import com.opensource.svgaplayer.SVGACallback;

/**
 * 当前直播送礼动画回调
 */

public interface GiftAnimationCallback extends SVGACallback {

    /**
     * 动画播放完毕回调
     */
    @Override
    default void onFinished() {

    }

    @Override
    default void onStep(int i, double v) {

    }

    @Override
    default void onRepeat() {

    }
}
