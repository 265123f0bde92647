/*
 * A horizontal banner built in code from an avatar, a text line, a gift icon and a count; it stays
 * hidden until showStreamer fills it for one gift event. A run slides the banner in from a screen
 * width to the right, holds it, then fades it out. The playing flag stays set for the whole run.
 * When the animation set ends, the view hides and, unless the run was cancelled, tells the
 * listener it is idle. release drops the listener and cancels the run, so no idle callback
 * follows.
 */
package com.priderex.duanhun.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;

/**
 * 送礼横幅: 从右侧滑入 "送礼人 送给 收礼人 礼物 x数量", 停留后淡出, 一次只播一条; 播完回调
 * GiftStreamerListener#onStreamerIdle, 由使用方交来下一条.
 */
public class GiftStreamerView extends LinearLayout {

    /**
     * 滑入、停留、淡出的时长 (毫秒)
     */
    private static final long ENTER_DURATION = 400;
    private static final long STAY_DURATION = 2500;
    private static final long EXIT_DURATION = 400;

    private ImageView avatarView;
    private TextView textView;
    private ImageView giftView;
    private TextView countView;
    private GiftStreamerListener listener;
    /**
     * Kept so release can cancel the run in progress; each showStreamer replaces it.
     */
    private AnimatorSet animatorSet;
    /**
     * True from showStreamer until the animation ends or release is called.
     */
    private boolean playing;

    public GiftStreamerView(Context context) {
        this(context, null);
    }

    public GiftStreamerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStreamerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(32);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(dp(6), 0, dp(6), 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        giftView = new ImageView(context);
        addView(giftView, new LayoutParams(size, size));
        countView = new TextView(context);
        countView.setTextColor(Color.YELLOW);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        countView.setPadding(dp(4), 0, 0, 0);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden but keeps its layout space, because it uses INVISIBLE rather than GONE.
        setVisibility(INVISIBLE);
    }

    /**
     * Converts dp to pixels, truncating. On a density-3 screen, 32dp gives 96px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setGiftStreamerListener(GiftStreamerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 播放一条送礼横幅
     */
    public void showStreamer(GiftReceiveInfo info) {
        // A null event neither plays nor touches playing, so it never produces an idle callback.
        if (info == null) {
            return;
        }
        playing = true;
        GiftInfo gift = info.getGift();
        ImageLoader.loadAvatar(getContext(), info.getAvatar(), avatarView);
        // The text reads sender, "送给", target, gift name; a missing target or gift leaves a blank
        // in its place.
        textView.setText(info.getNick() + " 送给 " + (info.getTargetNick() == null ? "" : info.getTargetNick())
                + " " + (gift == null ? "" : gift.getGiftName()));
        if (gift != null) {
            ImageLoader.loadGiftIcon(giftView, gift.getGiftUrl());
        }
        // For example, giftNum 5 shows "x5".
        countView.setText("x" + info.getGiftNum());

        // Starting one full screen width to the right puts the banner off screen before it slides
        // to its laid-out place.
        float startX = getResources().getDisplayMetrics().widthPixels;
        // Alpha is reset because the previous run ended faded to 0.
        setAlpha(1f);
        setTranslationX(startX);
        setVisibility(VISIBLE);
        ObjectAnimator enter = ObjectAnimator.ofFloat(this, "translationX", startX, 0f).setDuration(ENTER_DURATION);
        ObjectAnimator exit = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(EXIT_DURATION);
        // In a sequential set this delay starts after the slide-in ends: 400 ms in, a 2500 ms
        // hold, then a 400 ms fade, 3300 ms in total.
        exit.setStartDelay(STAY_DURATION);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(enter, exit);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // One flag per run: onAnimationEnd also fires after a cancel, and this flag tells the
            // two cases apart.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view and clears playing on both a normal end and a cancel.
                setVisibility(INVISIBLE);
                playing = false;
                if (!cancelled && listener != null) {
                    listener.onStreamerIdle();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * 停止播放, 不再回调
     */
    public void release() {
        // Cleared before cancelling; the cancel also marks the run as cancelled, so no idle
        // callback follows in either case.
        listener = null;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // Also set here, so the state is right even when no run was active and no end callback
        // comes.
        playing = false;
        setVisibility(INVISIBLE);
    }

    public interface GiftStreamerListener {

        /**
         * 一条横幅播完, 可以播下一条了
         */
        void onStreamerIdle();
    }
}
