/*
 * Immutable recording settings built through Builder; only enabled can be set, and the source,
 * rate, channel mask and encoding are fixed.
 */
package com.priderex.xchat_android_library.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * 录音参数: 声源为麦克风, 44100 Hz, 单声道, 16 位 PCM; enabled 为 false 时不录音
 */
public class AudioRecordConfig {

    private final boolean enabled;
    private final int audioSource = MediaRecorder.AudioSource.MIC;
    private final int sampleRate = 44100;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecordConfig(Builder builder) {
        this.enabled = builder.enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    /**
     * 声道数 (单声道)
     */
    public int getChannels() {
        // Hard-coded rather than derived from channelConfig, so the two must change together;
        // ExtAudioRecorder writes this count into the WAV header.
        return 1;
    }

    /**
     * 每个采样的位数 (16 位 PCM)
     */
    public int getBitsPerSample() {
        // Must likewise match audioFormat; combined with getChannels it gives the header's byte
        // rate and block align.
        return 16;
    }

    public static class Builder {
        /**
         * Defaults to false, so build() without setEnabled(true) gives a config that records
         * nothing.
         */
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AudioRecordConfig build() {
            return new AudioRecordConfig(this);
        }
    }
}
