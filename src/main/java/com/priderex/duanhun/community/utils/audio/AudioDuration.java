/*
 * Reads the duration metadata, in milliseconds, of the audio file at a path. Any failure to open
 * the file, read the value or parse it is logged and yields 0.
 */
package com.priderex.duanhun.community.utils.audio;

import android.media.MediaMetadataRetriever;

/**
 * 用于获取aac音频格式的时长
 */

public class AudioDuration {

    public static int getDuration(String audioFilePath) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audioFilePath); // init
            //METADATA_KEY_DURATION: 录音时长
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release is attempted whether or not extraction succeeded, so the retriever is freed
            // on every path.
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return duration;
    }

}
