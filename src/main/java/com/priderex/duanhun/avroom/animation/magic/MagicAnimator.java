/*
 * Queues received-magic events for animation, turning each into an item whose animation URL is the
 * explosion animation named in the message, or, when that is empty, the one configured for the
 * magic id in MagicModel.
 */
package com.priderex.duanhun.avroom.animation.magic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.priderex.duanhun.avroom.animation.GiftItem;
import com.priderex.duanhun.avroom.animation.GiftQueue;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.opensource.svgaplayer.SVGAImageView;

public class MagicAnimator extends GiftQueue {

    public MagicAnimator(SVGAImageView ivGift) {
        super(ivGift);
    }

    @NonNull
    @Override
    protected GiftItem toGiftItem(@NonNull Object o) {
        MagicReceivedInfo info = (MagicReceivedInfo) o;
        return createSource(info);
    }

    @NonNull
    protected GiftItem createSource(@NonNull final MagicReceivedInfo info) {
        return new GiftItem() {
            @Nullable
            @Override
            public String getGiftUrl() {
                // Resolved on each call, so the configured value is read when the URL is requested
                // rather than when the item is created.
                return resolveExplodeAnim(info.getMagicId(), info.getExplodeAnim());
            }
        };
    }

    /**
     * @param magicId 魔法id
     * @param url 消息中指定的爆炸动画地址
     * @return 爆炸动画地址，为空时取魔法配置中的地址
     */
    private static String resolveExplodeAnim(int magicId, String url) {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        MagicInfo m = MagicModel.get().getMagicInfo(magicId);
        // An unknown magic id yields an empty string rather than null.
        return m == null ? "" : m.getExplodeAnim();
    }
}
