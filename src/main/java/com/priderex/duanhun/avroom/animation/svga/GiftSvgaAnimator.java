/*
 * Queues pushed gift animations in which each queued object is the animation URL string itself,
 * wrapped in an item that returns it unchanged.
 */
package com.priderex.duanhun.avroom.animation.svga;

import android.support.annotation.NonNull;

import com.priderex.duanhun.avroom.animation.GiftItem;
import com.priderex.duanhun.avroom.animation.GiftQueue;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 推送礼物动画的播放器
 */
public class GiftSvgaAnimator extends GiftQueue {
    /**
     * @param ivGift 播放动画的视图
     */
    public GiftSvgaAnimator(SVGAImageView ivGift) {
        super(ivGift);
    }

    @NonNull
    @Override
    protected GiftItem toGiftItem(@NonNull Object o) {
        // Any queued object other than a String fails this cast with ClassCastException.
        String url = (String) o;
        return createSource(url);
    }

    @NonNull
    protected GiftItem createSource(@NonNull final String url) {
        return new GiftItem() {
            @Override
            public String getGiftUrl() {
                return url;
            }
        };
    }
}
