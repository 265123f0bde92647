/*
 * Records microphone audio into a new file in the app's audio storage and reports progress to a
 * RecordCallback on the main thread. Every recorder step runs on a dedicated background thread:
 * start() and requestStop() only enqueue messages, and RecordHandler turns those into
 * startRecord() and stopRecord(). The error listener sends its failure through postResult() into
 * handleResult(). The recording and cancelled flags, the recorder and outputFile are shared by
 * these paths and by the MediaRecorder listeners. release() stops any recorder and ends the
 * background thread.
 */
package com.priderex.duanhun.community.utils.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.priderex.duanhun.application.XChatApplication;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音频录制
 */

public class RecordManager {

    /**
     * State codes that notifyState() maps to callback methods; any other value is ignored there.
     */
    private static final int STATE_ERROR = 1; // 录音失败
    private static final int STATE_PREPARED = 2; // 录音准备完成
    private static final int STATE_STARTED = 3; // 录音已开始
    private static final int STATE_CANCEL = 5; // 取消录音状态

    /**
     * Message codes dispatched by RecordHandler on the background looper.
     */
    private static final int MSG_AUDIO_PREPARE = 1;
    private static final int MSG_AUDIO_FINISH = 2;
    private static final int MSG_AUDIO_RESULT = 3;

    private Context context;
    private RecordType recordType;
    /**
     * Limit in seconds; startRecord converts it to milliseconds for MediaRecorder.
     */
    private int maxDuration;
    private RecordCallback callback;

    /**
     * MediaRecorder读取音频源初始化
     */
    private MediaRecorder recorder;
    private AudioManager audioManager;

    private File outputFile;
    private int networkType = 0;
    /**
     * recording is true from a successful recorder.start() until handleResult() or release()
     * clears it; cancelled marks a stop asked for with cancel=true, so handleResult() discards the
     * file.
     */
    private AtomicBoolean recording = new AtomicBoolean(false);
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Every callback goes through this handler, so listeners always run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread handlerThread;
    private RecordHandler handler;

    /**
     * Keeps the application context and starts the HandlerThread at once, so each instance owns a
     * thread until release(). A maxDuration of zero or below becomes 120 seconds; e.g. 0 gives
     * 120, while 30 stays 30.
     */
    public RecordManager(Context context, RecordType type, int maxDuration, RecordCallback callback) {
        this.context = context.getApplicationContext();

        this.recordType = type;
        if (maxDuration <= 0) {
            this.maxDuration = 2 * 60; // default 120s
        } else {
            this.maxDuration = maxDuration;
        }
        this.callback = callback;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        handlerThread = new HandlerThread("audio_recorder");
        handlerThread.start();
        handler = new RecordHandler(handlerThread.getLooper());
    }

    /**
     * A pending prepare message is removed first, so repeated calls made before the thread gets to
     * them queue only one start.
     */
    public void start() {
        handler.removeMessages(MSG_AUDIO_PREPARE);
        handler.obtainMessage(MSG_AUDIO_PREPARE).sendToTarget();
    }

    /**
     * Runs on the recorder thread. Each early check reports STATE_ERROR and returns before any
     * recorder exists; on success the callback sees onRecordPrepared and then onRecordStarted.
     */
    private void startRecord() {
        // 录音焦点处理，
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // A start while already recording is rejected rather than restarted.
        if (recording.get()) {
            LogUtil.audio("AudioRecordManager startRecord false, as current state is isRecording");
            notifyState(STATE_ERROR);
            return;
        }
        if (!StorageUtil.hasEnoughSpaceForWrite(context, StorageType.TYPE_AUDIO, true)) {
            LogUtil.audio("AudioRecordManager startRecord false, as has no enough space to write");
            notifyState(STATE_ERROR);
            return;
        }
        int format = recordType.getOutputFormat();
        // The name is a UUID followed by the numeric output format; the type's suffix is appended
        // only after the path has been resolved.
        String outputFilePath = StorageUtil.getWritePath(XChatApplication.getInstance(),
                StringUtil.get36UUID() + format, StorageType.TYPE_AUDIO);
        if (TextUtils.isEmpty(outputFilePath)) {
            LogUtil.audio("AudioRecordManager startRecord false, as outputFilePath is empty");
            notifyState(STATE_ERROR);
            return;
        }
        outputFilePath = outputFilePath + recordType.getFileSuffix();
        outputFile = new File(outputFilePath);
        // Cleared before the recorder is built, so a cancel left over from the previous recording
        // does not discard this one.
        cancelled.set(false);
        try {
            // 录音采样参数配置
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(format);
            recorder.setAudioEncoder(recordType.getAudioEncoder());

            networkType = NetworkUtil.getNetworkClass(context);
            // Mono at 8000 Hz sampling with an 8000 bit/s encoding rate.
            recorder.setAudioChannels(1); // MONO单声道
            recorder.setAudioSamplingRate(8000); //采样频率8000
            recorder.setAudioEncodingBitRate(8000 * 1);
            recorder.setOnInfoListener(infoListener);
            recorder.setOnErrorListener(errorListener);

            // 设置录音的最大时长
            recorder.setMaxDuration(this.maxDuration * 1000 + 500);
            recorder.setOutputFile(outputFilePath);

            // prepare() must come before start(); the prepared state is posted between them.
            if (!cancelled.get()) {
                recorder.prepare(); // 准备录音
                notifyState(STATE_PREPARED);
                recorder.start();
                recording.set(true);
                notifyState(STATE_STARTED);
            }
        } catch (Exception e) {
            // On any setup failure, audio focus is given up and the recorder is released and
            // nulled, so a later stop or release does not touch it.
            e.printStackTrace();
            stopRecord(false);
            audioManager.abandonAudioFocus(null);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
        // Any path that did not reach recording.set(true) ends in onRecordError.
        if (!recording.get()) {
            notifyState(STATE_ERROR);
        }
    }

    /**
     * Queues a stop on the recorder thread, with the flag boxed in msg.obj; cancel=true makes
     * handleResult delete the file and report onRecordCancelled instead of onRecordComplete.
     */
    public void requestStop(boolean cancel) {
        Message msg = handler.obtainMessage(MSG_AUDIO_FINISH);
        msg.obj = cancel;
        msg.sendToTarget();
    }

    /**
     * Does nothing unless a recording is running. A failing stop() is only logged; the finally
     * block still reads the file's duration through AudioDuration, passes it to handleResult as a
     * success, and then frees the recorder.
     */
    private void stopRecord(boolean cancel) {
        if (!recording.get()) {
            return;
        }
        // Set before handleResult reads it in the finally block.
        cancelled.set(cancel);
        audioManager.abandonAudioFocus(null);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handleResult(true, AudioDuration.getDuration(outputFile.getAbsolutePath()));
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Clears queued messages, stops any active recorder and quits the looper. Later start() or
     * requestStop() messages are not handled.
     */
    public void release() {
        if (handler != null) {
            // Pending start and stop messages are dropped first, then the cleanup is posted;
            // quitSafely still runs that already-due runnable before the looper exits.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null) {
                        try {
                            recorder.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recorder.release();
                        recorder = null;
                        audioManager.abandonAudioFocus(null);
                    }
                    recording.set(false);
                }
            });
        }
        if (handlerThread != null) {
            handlerThread.quitSafely(); // 退出looper循环
        }
    }

    /**
     * Runs queued commands one at a time on the background looper, so the message-driven calls to
     * startRecord, stopRecord and handleResult never overlap one another.
     */
    private class RecordHandler extends Handler {

        public RecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARE:
                    startRecord();
                    break;
                case MSG_AUDIO_FINISH:
                    boolean cancel = (boolean) msg.obj;
                    stopRecord(cancel);
                    break;
                case MSG_AUDIO_RESULT:
                    boolean succeed = (boolean) msg.obj;
                    int duration = msg.arg1;
                    handleResult(succeed, duration);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hands a result to handleResult on the recorder thread, with the flag in obj and the duration
     * in arg1. The error listener sends (false, 0).
     */
    public void postResult(boolean succeed, int duration) {
        Message msg = handler.obtainMessage(MSG_AUDIO_RESULT);
        msg.obj = succeed;
        msg.arg1 = duration;
        msg.sendToTarget();
    }

    /**
     * Cancellation takes precedence over the success flag. Cancelled and failed recordings both
     * have their file deleted; success also needs an existing, non-empty file before
     * onRecordComplete is posted. recording is cleared on every path.
     */
    private void handleResult(boolean succeed, final int duration) {
        if (cancelled.get()) {
            AttachmentStore.deleteOnExit(outputFile.getAbsolutePath());
            notifyState(STATE_CANCEL);
        } else if (!succeed) {
            AttachmentStore.deleteOnExit(outputFile.getAbsolutePath());
            notifyState(STATE_ERROR);
        } else { // 录音保存
            if (outputFile != null && outputFile.exists() && outputFile.length() > 0) {
                // When this runs on the recorder thread, the queued stop is handled only after
                // recording is cleared below, so that stopRecord returns at once.
                requestStop(false);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onRecordComplete(outputFile, duration, recordType);
                    }
                });
            } else {
                notifyState(STATE_ERROR);
            }
        }
        recording.set(false);
    }

    /**
     * 在主线程回调录音状态
     *
     * @param state
     */
    private void notifyState(final int state) {
        // outputFile is read when the runnable runs, not when it is posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STATE_ERROR:
                        callback.onRecordError();
                        break;
                    case STATE_PREPARED:
                        callback.onRecordPrepared();
                        break;
                    case STATE_STARTED:
                        callback.onRecordStarted(outputFile, recordType);
                        break;
                    case STATE_CANCEL:
                        callback.onRecordCancelled();
                        break;
                    default:

                        break;

                }
            }
        });
    }

    /**
     * At the time limit, stopRecord runs directly and finishes the file as a normal completion.
     * The reset of recording is only queued, so stopRecord still sees the flag as true.
     */
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recording.set(false);
                    }
                });
                stopRecord(false);
            }
        }
    };

    /**
     * Frees the recorder and reports failure through postResult, so handleResult later reports an
     * error, or a cancel if one was requested. The error codes are ignored.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mediaRecorder, int i, int i1) {
            audioManager.abandonAudioFocus(null);
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    postResult(false, 0);
                    recorder.release();
                    recorder = null;
                }
            }
        }
    };

}
