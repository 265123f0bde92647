/*
 * Builds, in code, a rounded translucent bar holding a round picture, a state label and a pause
 * button, and keeps them in step with the shared PlayerModel state. refreshState reads the
 * player's state. While music plays it starts or resumes an endless rotation of the picture and
 * shows the pause button; otherwise it pauses the rotation and hides the button. The pause button
 * pauses the player, then refreshes. Callers call refreshState when the player changes and release
 * when the view goes away.
 */
package com.priderex.duanhun.audio.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.player.PlayerModel;

/**
 * The room's background-music bar for a user on the mic: a round picture that turns while music
 * plays, the player state, and a pause button while playing.
 */
public class MusicPlayerView extends LinearLayout {

    private final CircleImageView discView;
    private final TextView stateView;
    private final TextView pauseButton;
    private final ObjectAnimator discAnimator;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and turned into pixels with the density; at density 3 the padding
        // is 18 px and the disc 84 px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density);
        setPadding(padding, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        // The 66 alpha over black gives a see-through dark background.
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(20 * density);
        setBackground(background);

        discView = new CircleImageView(context);
        int discSize = (int) (28 * density);
        addView(discView, new LayoutParams(discSize, discSize));

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams stateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stateParams.leftMargin = padding;
        addView(stateView, stateParams);

        pauseButton = new TextView(context);
        pauseButton.setText("暂停");
        pauseButton.setTextColor(Color.parseColor("#DD69F0"));
        pauseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams pauseParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pauseParams.leftMargin = padding * 2;
        addView(pauseButton, pauseParams);
        pauseButton.setOnClickListener(v -> {
            PlayerModel.get().pause();
            refreshState();
        });

        // One full turn every 8 seconds, repeated without end at constant speed.
        discAnimator = ObjectAnimator.ofFloat(discView, "rotation", 0f, 360f);
        discAnimator.setDuration(8000);
        discAnimator.setRepeatCount(ValueAnimator.INFINITE);
        discAnimator.setInterpolator(new LinearInterpolator());

        // Shows the state at creation so the bar is right before any player event arrives.
        refreshState();
    }

    /**
     * The picture on the turning disc, normally the room owner's avatar.
     */
    public void setImageBg(String url) {
        ImageLoader.loadAvatar(getContext(), url, discView);
    }

    /**
     * Shows the player's current state.
     */
    public void refreshState() {
        int state = PlayerModel.get().getState();
        if (state == PlayerModel.STATE_PLAY) {
            stateView.setText("音乐播放中");
            pauseButton.setVisibility(VISIBLE);
            // start is used only the first time. After a pause the animator is resumed, so the
            // disc carries on from its current angle instead of jumping back to 0.
            if (!discAnimator.isStarted()) {
                discAnimator.start();
            } else if (discAnimator.isPaused()) {
                discAnimator.resume();
            }
        } else {
            // Any state other than play or pause reads as no music.
            stateView.setText(state == PlayerModel.STATE_PAUSE ? "音乐已暂停" : "未播放音乐");
            pauseButton.setVisibility(GONE);
            // Paused rather than cancelled, so the next play resumes from the same angle.
            if (discAnimator.isRunning()) {
                discAnimator.pause();
            }
        }
    }

    /**
     * Stops the disc animation; called when the room view goes away.
     */
    public void release() {
        // After cancel the animator is no longer started, so a later refreshState while playing
        // starts it again from 0.
        discAnimator.cancel();
    }
}
