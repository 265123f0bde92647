/*
 * Lists the supported recording formats, each holding the MediaRecorder output format, the encoder
 * and the file suffix that RecordManager applies; AAC in ADTS framing with a .aac suffix is the
 * only one.
 */
package com.priderex.duanhun.community.utils.audio;

import android.media.MediaRecorder;

/**
 * 音频格式
 */

public enum RecordType {

    AAC(MediaRecorder.OutputFormat.AAC_ADTS, MediaRecorder.AudioEncoder.AAC, ".aac");

    private int outputFormat; //输出格式 .aac
    private int audioEncoder; // 编码格式 .aac
    private String suffix; // 文件后缀

    RecordType(int outputFormat, int audioEncoder, String suffix) {
        this.outputFormat = outputFormat;
        this.audioEncoder = audioEncoder;
        this.suffix = suffix;
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public String getFileSuffix() {
        return suffix;
    }

    public int getAudioEncoder() {
        return audioEncoder;
    }

}
