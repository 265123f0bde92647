/*
 * Runs a gift rain inside a FrameLayout. startRain adds one ImageView per icon, gives each its own
 * ObjectAnimator and sets falling to the number of icons. Each animator's listener removes its
 * icon and counts down falling, and finishRain runs when the count reaches zero. stopRain cancels
 * whatever is left without reaching finishRain. The raining flag, the falling count and the
 * animators list are shared by these three paths.
 */
package com.priderex.duanhun.ui.widget.rainView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Gift rain: copies of a received gift's icon fall from the top to the bottom of the view at random
 * places, speeds and start times. When the last one has landed the listener is told the view is
 * idle again.
 */
public class RainViewGroupV2 extends FrameLayout {

    /**
     * finishRain calls this, including when startRain has nothing to show; stopRain never does.
     */
    public interface GiftRainListener {
        /**
         * A rain has finished and the next one may start.
         */
        void onRainIdle();
    }

    /**
     * Icon side in dp. startRain multiplies it by the display density, so 40 dp at density 3 gives
     * 120 px.
     */
    private static final int ICON_DP = 40;
    /**
     * The fall time is MIN_FALL_MS plus nextInt of the difference, so it runs from 2000 to 3499 ms
     * and never reaches MAX_FALL_MS.
     */
    private static final int MIN_FALL_MS = 2000;
    private static final int MAX_FALL_MS = 3500;
    /**
     * Start delays run from 0 to 1499 ms, so the icons do not all enter together.
     */
    private static final int MAX_DELAY_MS = 1500;

    private int amount = 20;
    private GiftRainListener giftRainListener;
    /**
     * Set by startRain when it has a gift to show, and cleared by finishRain and stopRain.
     */
    private boolean raining;
    /**
     * The number of icons that have not yet landed. startRain resets it to amount and stopRain
     * sets it to 0.
     */
    private int falling;
    /**
     * Holds the animators still running. Each one removes itself when it ends, and stopRain
     * cancels the rest.
     */
    private final List<Animator> animators = new ArrayList<>();
    private final Random random = new Random();

    public RainViewGroupV2(Context context) {
        super(context);
    }

    public RainViewGroupV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainViewGroupV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * How many icons fall in one rain.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGiftRainListener(GiftRainListener giftRainListener) {
        this.giftRainListener = giftRainListener;
    }

    public boolean isRaining() {
        return raining;
    }

    public void startRain(GiftReceiveInfo giftReceiveInfo) {
        GiftInfo gift = giftReceiveInfo == null ? null : giftReceiveInfo.getGift();
        // With nothing to show, the view reports idle at once, so a listener waiting to start the
        // next rain is not left waiting.
        if (gift == null || amount <= 0) {
            finishRain();
            return;
        }
        raining = true;
        int size = (int) (ICON_DP * getResources().getDisplayMetrics().density);
        // The icon size is subtracted so an icon at the largest offset still fits. The floor of 1
        // keeps Random.nextInt's bound positive, so a width of 0 puts every icon at x 0.
        int width = Math.max(getWidth() - size, 1);
        // Before the first layout getHeight() is 0, so the screen height is used as the fall
        // distance.
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        falling = amount;
        for (int i = 0; i < amount; i++) {
            final ImageView icon = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            icon.setLayoutParams(lp);
            icon.setTranslationX(random.nextInt(width));
            icon.setTranslationY(-size);
            addView(icon);
            ImageLoader.loadGiftIcon(icon, gift.getGiftUrl());

            // The icon's top edge ends at height, so the icon has just left the bottom of the
            // view. The linear interpolator keeps its speed constant.
            ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "translationY", -size, height);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(MIN_FALL_MS + random.nextInt(MAX_FALL_MS - MIN_FALL_MS));
            animator.setStartDelay(random.nextInt(MAX_DELAY_MS));
            animator.addListener(new AnimatorListenerAdapter() {
                // cancel() calls onAnimationCancel and then onAnimationEnd, so this flag lets
                // onAnimationEnd tell a stopped icon from a landed one.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animators.remove(animation);
                    removeView(icon);
                    // Only landed icons count down, so a stopRain cancel never reaches finishRain.
                    if (!cancelled) {
                        falling--;
                        if (falling <= 0) {
                            finishRain();
                        }
                    }
                }
            });
            animators.add(animator);
            animator.start();
        }
    }

    private void finishRain() {
        raining = false;
        if (giftRainListener != null) {
            giftRainListener.onRainIdle();
        }
    }

    /**
     * Ends the current rain at once, without telling the listener.
     */
    public void stopRain() {
        // The list is copied first because each cancel runs onAnimationEnd, which removes that
        // animator from animators while the loop would still be walking it.
        List<Animator> running = new ArrayList<>(animators);
        animators.clear();
        for (Animator animator : running) {
            animator.cancel();
        }
        // Removes every child of the layout, not only rain icons, including icons still waiting
        // out their start delay.
        removeAllViews();
        falling = 0;
        raining = false;
    }
}
