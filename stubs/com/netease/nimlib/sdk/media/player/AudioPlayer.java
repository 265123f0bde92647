// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: plays one
// audio file through Android's MediaPlayer and reports to its listener (progress every 100 ms).
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private String path;
    private final OnPlayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) {
                    listener.onPlaying(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Plays the file on the given audio stream (an AudioManager.STREAM_ constant). */
    @SuppressWarnings("deprecation")
    public void start(int audioStreamType) {
        release();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioStreamType(audioStreamType);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (listener != null) {
                    listener.onPrepared();
                }
                handler.post(progress);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                release();
                if (listener != null) {
                    listener.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                release();
                if (listener != null) {
                    listener.onError("Playback error " + what + "/" + extra);
                }
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        release();
        if (listener != null) {
            listener.onInterrupt();
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            player.release();
            player = null;
        }
    }
}
