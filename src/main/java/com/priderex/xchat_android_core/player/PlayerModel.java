/*
 * Holds the room background music player's play state and its music and voice volumes in one
 * lazily created instance; it only records these values and plays nothing itself.
 */
package com.priderex.xchat_android_core.player;

/**
 * 房间背景音乐播放器的状态: 播放状态、音乐音量和人声 (录音) 音量, 音量取值 0-100
 */
public class PlayerModel {

    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;

    private int state = STATE_STOP;

    private int currentVolume = 50;

    private int currentRecordingVolume = 100;

    public static PlayerModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Holder idiom: Helper, and so the instance, is created on the first get() call.
     */
    private static final class Helper {
        private static final PlayerModel INSTANCE = new PlayerModel();
    }

    private PlayerModel() {
    }

    public int getState() {
        return state;
    }

    /**
     * 暂停播放, 只在播放中有效
     */
    public void pause() {
        // From STATE_STOP this does nothing, so a stopped player never becomes paused.
        if (state == STATE_PLAY) {
            state = STATE_PAUSE;
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        state = STATE_STOP;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    /**
     * 调节音乐音量
     */
    public void seekVolume(int volume) {
        // Stored as given; nothing here clamps it, so callers must keep it within 0-100.
        currentVolume = volume;
    }

    public int getCurrentRecordingVolume() {
        return currentRecordingVolume;
    }

    /**
     * 调节人声音量
     */
    public void seekRecordingVolume(int volume) {
        currentRecordingVolume = volume;
    }
}
