/*
 * A tap-to-play widget for one audio clip. setAudio stores the path and shows the length, and each
 * tap on the view toggles an AudioPlayer between start and stop on that path. Player callbacks
 * switch ivIcon between the pause and play images and start or stop the frame animation in ivAnim.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

public class VoiceView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_anim)
    ImageView ivAnim;
    @BindView(R.id.tv_duration)
    TextView tvDuration;

    private AudioPlayer player;

    /**
     * setAudio sets this path, and each tap hands it to the player. It is null until setAudio
     * runs.
     */
    private String audioPath;

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.community_layout_voice, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    /**
     * Creates the player on the first tap only. Each callback casts ivAnim's drawable to
     * AnimationDrawable, so the layout must give ivAnim an animation-list drawable.
     */
    private void initPlayer() {
        if (player == null) {
            player = new AudioPlayer(getContext(), null, new OnPlayListener() {
                @Override
                public void onPrepared() {
                    ivIcon.setImageResource(R.mipmap.community_ic_audio_pause_white);
                    ((AnimationDrawable) ivAnim.getDrawable()).start();
                }

                @Override
                public void onCompletion() {
                    ivIcon.setImageResource(R.mipmap.community_ic_audio_play_white);
                    ((AnimationDrawable) ivAnim.getDrawable()).stop();
                }

                @Override
                public void onInterrupt() {
                    ivIcon.setImageResource(R.mipmap.community_ic_audio_play_white);
                    ((AnimationDrawable) ivAnim.getDrawable()).stop();
                }

                @Override
                public void onError(String s) {
                    showToast(s);
                    ivIcon.setImageResource(R.mipmap.community_ic_audio_play_white);
                    ((AnimationDrawable) ivAnim.getDrawable()).stop();
                }

                @Override
                public void onPlaying(long curPosition) {

                }
            });
        }
    }

    /**
     * Stops playback of the previous clip before switching the path. Duration is shown in whole
     * seconds by integer division, so 12900 shows 12s, and zero or less hides the label.
     */
    public void setAudio(String audio, long duration) {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        audioPath = audio;
        if (duration > 0) {
            tvDuration.setVisibility(VISIBLE);
            tvDuration.setText(duration / 1000 + "s");
        } else {
            tvDuration.setVisibility(GONE);
        }

    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        initPlayer();
        // The data source is set again before isPlaying is checked, so a tap starts playback when
        // idle and stops it otherwise.
        player.setDataSource(audioPath);
        if (!player.isPlaying()) {
            player.start(AudioManager.STREAM_MUSIC);
        } else {
            player.stop();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Like stopPlayback, this only stops playback, and the player object is kept for reuse.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
        }
    }
}
