/*
 * Plays one gift SVGA effect at a time and reports its end through EffectListener. showGift marks
 * the view as playing and schedules a 6000 ms timeout. The effect is loaded from
 * GiftLruCacheSingle only when the gift has an effect URL and the room allows gift effects. The
 * end is driven by the timeout: EffectHandler calls stopEffect, which clears the video and
 * notifies the listener whether or not anything played. The SVGA finish callback only hides the
 * background.
 */
package com.priderex.duanhun.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.utils.GiftLruCacheSingle;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.tencent.mm.opensdk.utils.Log;

import java.lang.ref.WeakReference;

/**
 * <p> 礼物特效动画view </p>
 *
 */
public class GiftEffectView extends RelativeLayout implements SVGACallback {

    private SVGAImageView svgaImageView;
    private EffectHandler handler;
    private EffectListener effectListener;
    /**
     * Set by showGift and cleared in stopEffect only when a listener is set.
     */
    private boolean playing = false;

    public boolean isPlaying() {
        return playing;
    }

    public GiftEffectView(Context context) {
        super(context);
        initView();
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setGiftEffectListener(EffectListener listener) {
        this.effectListener = listener;
    }

    private View svgaBackground;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        // Built without a looper argument, so it uses the looper of the thread that constructs the
        // view.
        handler = new EffectHandler(this);
        svgaImageView = (SVGAImageView) findViewById(R.id.svga_imageview);
        svgaImageView.setCallback(this);
        svgaImageView.setClearsAfterStop(true);
        // Each gift plays once, and the frame is cleared after it stops.
        svgaImageView.setLoops(1);
        svgaBackground = findViewById(R.id.svga_imageview_bg);
    }

    public void showGift(GiftReceiveInfo giftReceiveInfo) {
        playing = true;
        // 超时后结束本次特效
        handler.sendEmptyMessageDelayed(0, 6000);
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo != null) {
            // A gift with no effect or an empty URL plays nothing, but the timeout still ends it
            // after 6 s.
            if (giftInfo.isHasEffect() && !StringUtil.isEmpty(giftInfo.getVggUrl())) {
                Log.d("====SVGA", "当前播放:" + giftInfo.getGiftName());
                loadEffect(giftInfo.getVggUrl());
            }
        }
    }

    private void loadEffect(String url) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        GiftLruCacheSingle.getInstance().loadSVGA(url, new GiftLruCacheSingle.SvgaLoadCallback() {
            @Override
            public void onSuccess(SVGAVideoEntity videoEntity) {
                // The load can finish after the view has left the window; the result is then
                // discarded.
                if (!isAttachedToWindow()) {
                    return;
                }
                svgaImageView.setVideoItem(videoEntity);
                svgaImageView.startAnimation();
                svgaBackground.setVisibility(VISIBLE);
                // The background fades in over 800 ms with an ease-in/ease-out curve.
                ObjectAnimator alpha = ObjectAnimator
                        .ofFloat(svgaBackground, "alpha", 0, 2.0f)
                        .setDuration(800);
                alpha.setInterpolator(new AccelerateDecelerateInterpolator());
                alpha.start();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    private void stopEffect() {
        // A null video item clears the current frame.
        svgaImageView.setVideoItem(null);
        if (effectListener != null) {
            playing = false;
            effectListener.onEffectEnd();
        }
    }

    public void cancelTimeout() {
        handler.removeMessages(0);
    }

    @Override
    public void onFinished() {
        svgaBackground.setVisibility(GONE);
    }

    @Override
    public void onStep(int i, double v) {
    }

    @Override
    public void onRepeat() {
    }

    public interface EffectListener {

        void onEffectEnd();

    }

    private static class EffectHandler extends Handler {

        /**
         * Weak reference, so a pending delayed message does not keep the view alive.
         */
        private WeakReference<GiftEffectView> viewRef;

        public EffectHandler(GiftEffectView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            GiftEffectView view = viewRef.get();
            // Only what 0, the timeout, is handled.
            if (view != null && msg.what == 0) {
                view.stopEffect();
            }
        }

    }

}
