/*
 * Records raw PCM from AudioRecord on a background thread and writes it after a 44-byte WAV header
 * in a RandomAccessFile. prepare writes the header with zero sizes, readLoop appends samples and
 * counts them in dataSize, and stop rewrites the header with the real sizes. The recording flag is
 * shared between the caller's thread and the reader thread, and stop joins the reader before
 * touching file or dataSize.
 */
package com.priderex.xchat_android_library.record;

import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 把麦克风录音写成未压缩的 WAV 文件.
 * 用法: setOutputFile, prepare, start, stop, release; 配置未启用 (enabled 为 false) 时各步骤什么也不做.
 */
public class ExtAudioRecorder {

    private static final String TAG = "ExtAudioRecorder";
    /**
     * 12 bytes of RIFF header, a 24-byte fmt chunk and the 8-byte data chunk header.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private final AudioRecordConfig config;
    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile file;
    private Thread recordThread;
    /**
     * volatile: written by the caller's thread and the reader, read by the reader's loop.
     */
    private volatile boolean recording;
    /**
     * Bytes of PCM written so far, header excluded.
     */
    private long dataSize;

    public ExtAudioRecorder(AudioRecordConfig config) {
        this.config = config;
    }

    public void setOutputFile(String path) {
        this.outputFile = path;
    }

    /**
     * 创建录音器并打开输出文件 (先写入大小为 0 的 WAV 头, stop 时补上)
     */
    public void prepare() {
        if (!config.isEnabled() || outputFile == null) {
            return;
        }
        try {
            // The buffer is twice the larger of the device minimum and 4096, so it holds at least
            // two of readLoop's 4096-byte reads.
            int minBufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getAudioFormat());
            audioRecord = new AudioRecord(config.getAudioSource(), config.getSampleRate(), config.getChannelConfig(),
                    config.getAudioFormat(), Math.max(minBufferSize, 4096) * 2);
            file = new RandomAccessFile(outputFile, "rw");
            // Truncates an existing file so older audio is not left past the new data.
            file.setLength(0);
            dataSize = 0;
            writeHeader();
        } catch (Exception e) {
            Log.e(TAG, "prepare failed", e);
            // release clears audioRecord and file, so a later start returns at once.
            release();
        }
    }

    public void start() {
        // Does nothing unless prepare succeeded; a second start while recording is ignored.
        if (audioRecord == null || file == null || recording) {
            return;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "start failed", e);
            // recording stays false and no thread is started.
            return;
        }
        recording = true;
        // The thread starts after recording is set, so its loop does not exit on the first check.
        recordThread = new Thread(this::readLoop, TAG);
        recordThread.start();
    }

    private void readLoop() {
        byte[] buffer = new byte[4096];
        while (recording) {
            // A read of 0 or a negative error code writes nothing and the loop reads again.
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                try {
                    file.write(buffer, 0, read);
                    dataSize += read;
                } catch (IOException e) {
                    Log.e(TAG, "write failed", e);
                    recording = false;
                }
            }
        }
    }

    /**
     * 停止录音, 写好 WAV 头中的大小并关闭文件
     */
    public void stop() {
        if (!recording) {
            return;
        }
        // Cleared before join so the reader leaves its loop once its current read returns.
        recording = false;
        try {
            // Joining first makes dataSize final and keeps the reader from writing while the
            // header is rewritten.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop failed", e);
        }
        try {
            // E.g. one second of audio is 88200 bytes of data, so the RIFF size becomes 88236 and
            // the data size 88200.
            writeHeader();
            file.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
        // audioRecord stays allocated until release; nulling file keeps release from closing it
        // again.
        file = null;
    }

    public void release() {
        if (recording) {
            stop();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }

    private void writeHeader() throws IOException {
        int channels = config.getChannels();
        int bitsPerSample = config.getBitsPerSample();
        int sampleRate = config.getSampleRate();
        // 44100 × 1 × 16 / 8 = 88200 bytes per second.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        file.seek(0);
        file.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each number is byte-reversed into the
        // little-endian order WAV uses; this size counts everything after its own field.
        file.writeInt(Integer.reverseBytes((int) (dataSize + WAV_HEADER_SIZE - 8)));
        file.writeBytes("WAVE");
        file.writeBytes("fmt ");
        file.writeInt(Integer.reverseBytes(16));
        // Format tag 1 is uncompressed PCM; then channels, sample rate, byte rate, block align (1
        // × 16 / 8 = 2) and bits per sample.
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) channels));
        file.writeInt(Integer.reverseBytes(sampleRate));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        file.writeShort(Short.reverseBytes((short) bitsPerSample));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes((int) dataSize));
        // Leaves the pointer after the data so later writes append; in prepare that is offset 44.
        file.seek(WAV_HEADER_SIZE + dataSize);
    }
}
