/*
 * Plays a gift animation for a received-gift event, given as a pair of the gift info and its list
 * of receive records, and passes that list to the subclass through onReceiveListReady. Before the
 * animation is drawn, createDrawable picks the record with the highest gold price times count and
 * puts that gift's icon into the animation's "replace" layer. It also registers a drawer that
 * records the frame at which that layer is drawn. onStep then dispatches the receive list on a
 * later step, so the subclass is told only after the replaced layer has appeared. An item plays
 * only when the current user sent the gift or is one of its receivers.
 */
package com.priderex.duanhun.avroom.animation.gift;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.priderex.duanhun.avroom.animation.GiftItem;
import com.priderex.duanhun.avroom.animation.GiftPlayer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

/**
 * 礼物动画播放器，绑定收礼数据。
 */
public abstract class GiftReceiveAnimator extends GiftPlayer {

    /**
     * Frame at which the "replace" layer was last drawn; Integer.MAX_VALUE means not drawn yet,
     * which keeps the check in onStep false.
     */
    private int frameIndex = Integer.MAX_VALUE;

    /**
     * @param ivGift 用于渲染动画的视图控件
     */
    public GiftReceiveAnimator(SVGAImageView ivGift) {
        super(ivGift);
    }

    @NonNull
    @Override
    protected GiftItem toGiftItem(@NonNull Object o) {
        // The queued object must be a Pair of GiftInfo and a list of GiftReceiveInfo; anything
        // that is not a Pair fails here with ClassCastException.
        Pair<GiftInfo, List<GiftReceiveInfo>> gift = (Pair<GiftInfo, List<GiftReceiveInfo>>) o;
        return createSource(gift);
    }

    @Override
    protected void clearIfCurrent(@NonNull Object o) {
        // Routed through dispatchGift so that clearing the current item also hands its receive
        // list to the subclass.
        dispatchGift((Pair<GiftInfo, List<GiftReceiveInfo>>) o);
    }

    /**
     * 礼物的数据准备好了，动画可以渲染
     * @param info 接受礼物的信息
     */
    public abstract void onReceiveListReady(@NonNull List<GiftReceiveInfo> info);

    /**
     * 执行礼物动画，如果ViewAvailable的话
     * @param o 礼物数据
     */
    protected void dispatchGift(@NonNull Pair<GiftInfo, List<GiftReceiveInfo>> o) {
        // The superclass step runs first; the subclass is called only if the view is still usable
        // after it.
        super.clearIfCurrent(o);

        if (isViewInvalid()) {
            return;
        }

        onReceiveListReady(o.second);
    }

    @Override
    public void onStep(int i, double v) { // 替换图层绘制过之后的帧再派发
        // Example: if the drawer recorded frame 12, steps 13 and later dispatch; while frameIndex
        // is still Integer.MAX_VALUE no step index can exceed it.
        if (i > frameIndex) {
            if (current != null) {
                dispatchGift((Pair<GiftInfo, List<GiftReceiveInfo>>) current);
            }
        }
    }

    /**
     * 通过 动画的数据 优化与拦截
     *
     * @param data 动画数据
     * @return 生成的item
     */
    @NonNull
    protected GiftItem createSource(@NonNull final Pair<GiftInfo, List<GiftReceiveInfo>> data) {
        return new GiftItem() {
            @Override
            public String getGiftUrl() {
                return data.first.getVggUrl();
            }

            @Override
            public boolean isEnabled() {
                GiftInfo gift = data.first;
                boolean isReceiver = false;
                boolean isSender = false;
                List<GiftReceiveInfo> list = data.second;

                if (list != null && list.size() > 0) {
                    // Sender is judged from the first record's uid only.
                    isSender = list.get(0).getUid() == AuthModel.get().getCurrentUid(); // 是否是我送的礼物

                    for (GiftReceiveInfo gi : list) {
                        if (gi.getTargetUid() == AuthModel.get().getCurrentUid()) { // 是否是我接受的礼物
                            isReceiver = true;
                            break;
                        }
                    }
                }

                // With a null or empty receive list both flags stay false, so the item is
                // disabled.
                return super.isEnabled() && gift != null && !TextUtils.isEmpty(gift.getGiftUrl())
                        && (isSender || isReceiver);
            }
        };
    }

    @Override
    protected SVGADrawable createDrawable(SVGAVideoEntity video) {
        SVGADynamicEntity dy = new SVGADynamicEntity();
        // Taken from current, so when current is null no image replaces the layer.
        String giftUrl = findTopGiftUrl();
        if (!TextUtils.isEmpty(giftUrl)) {
            dy.setDynamicImage(giftUrl, "replace"); // 替换 底部礼物动画
        }

        // Reset for each new drawable so a frame recorded during the previous animation cannot
        // trigger an early dispatch.
        frameIndex = Integer.MAX_VALUE; // 替换图层尚未绘制
        dy.setDynamicDrawer(GiftReceiveAnimator.this::onFrame, "replace"); // 记录替换图层绘制到的帧

        return new SVGADrawable(video, dy);
    }

    private Boolean onFrame(Canvas canvas, Integer frameIndex) {
        this.frameIndex = frameIndex;
        return false;
    }

    private String findTopGiftUrl() {
        if (current == null || ((Pair) current).second == null) {
            return null;
        }

        GiftReceiveInfo pk = null;
        // Highest total wins and ties keep the earlier record. Example: A at 10 gold x3 = 30, then
        // B at 20 x1 = 20 is skipped, then C at 15 x2 = 30 ties and is skipped, so A stays on top.
        for (GiftReceiveInfo info : (List<GiftReceiveInfo>) ((Pair) current).second) {
            if (info == null) {
                continue;
            }

            // Gift info is looked up locally first, falling back to the gift carried in the
            // record; records with neither are skipped.
            GiftInfo gi = GiftModel.get().findGiftInfoById(info.getGiftId());
            if (gi == null) { // 本地找不到时使用消息里的礼物信息
                gi = info.getGift();
            }
            if (gi == null) {
                continue;
            }

            if (pk != null) { // 与目前总价最高的礼物比较
                GiftInfo pkGi = GiftModel.get().findGiftInfoById(pk.getGiftId());
                // If the current leader's gift cannot be resolved, the new record takes its place
                // without comparison.
                if (pkGi == null) {
                    pkGi = pk.getGift();
                }
                if (pkGi != null && gi.getGoldPrice() * info.getGiftNum() <= pkGi.getGoldPrice() * pk.getGiftNum()) {
                    continue;
                }
            }
            pk = info;
        }

        GiftInfo gi = null;
        if (pk != null) { // 最高的礼物
            gi = GiftModel.get().findGiftInfoById(pk.getGiftId());
            if (gi == null) { // 本地找不到时使用消息里的礼物信息
                gi = pk.getGift();
            }
        }

        // Returns the icon URL of the top gift, or null when no record resolved to a gift.
        if (gi != null) {
            return gi.getGiftUrl();
        }

        return null;
    }
}
