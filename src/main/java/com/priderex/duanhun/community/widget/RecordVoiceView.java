/*
 * A press-and-hold voice recorder widget. Holding iv_icon starts a RecordManager recording capped
 * at 60, and releasing stops it. A take of at least 5000 is kept as recordedFile; the same icon
 * then plays or stops it through an AudioPlayer, and the rerecord and confirm icons appear. While
 * recording, a 200 ms RxJava timer reads the growing file's duration and drives the progress view
 * and the time text. touchHeld, isRecording and recordedFile are the shared state that the touch
 * handler, recorder callbacks and click handler read, and resetRecording returns all of it to
 * record mode.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.utils.audio.AudioDuration;
import com.priderex.duanhun.community.utils.audio.RecordCallback;
import com.priderex.duanhun.community.utils.audio.RecordManager;
import com.priderex.duanhun.community.utils.audio.RecordType;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RecordVoiceView extends ConstraintLayout {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_rerecord)
    ImageView ivRerecord;
    @BindView(R.id.iv_confirm)
    ImageView ivConfirm;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_time_hint)
    TextView tvTimeHint;
    @BindView(R.id.v_recording_bg)
    View vRecordingBg;
    @BindView(R.id.v_record_progress)
    RecordProgressView vRecordProgress;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    private RecordCompleteListener listener;
    private RecordManager recorder;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. onRecordStarted reads it to
     * cancel a recording whose press has already ended.
     */
    private boolean touchHeld = false;// 是否正在按录音按钮
    /**
     * True only from the recorder's onRecordStarted until its complete, cancelled or error
     * callback. finishRecording does nothing while it is false.
     */
    private boolean isRecording = false;// 是否正在录音
    private AudioPlayer player;
    //待试听或发送的录音
    @Nullable
    private Pair<File, Long> recordedFile;
    /**
     * Subscription of the progress polling timer. startProgress replaces it and cancelTimer
     * disposes it.
     */
    private Disposable timerDisposable;

    public RecordVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.community_layout_record_voice, this);
        ButterKnife.bind(this);
        // The 5 and 60 in the hint match the 5000 minimum checked in onRecordComplete and the 60
        // limit passed to RecordManager.
        tvTimeHint.setText(String.format(context.getString(R.string.community_record_time_length_hint), 5, 60));
        // Puts the widget in record mode: record icon shown, progress hidden, rerecord and confirm
        // hidden.
        resetRecording();
    }

    /**
     * 录制完成回调
     */
    public interface RecordCompleteListener {
        void onComplete(File audioFile, long duration);
    }

    /**
     * Polls the recording file every 200 ms, with the first tick at once, and feeds each result to
     * updateProgress. Any earlier timer is disposed first, so only one timer polls at a time.
     */
    private void startProgress(String audioFile) {
        cancelTimer();
        timerDisposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map((Long i) -> getDurationMinutes(audioFile, i))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateProgress);
    }

    /**
     * Turns the value from AudioDuration.getDuration into the 0..1 fraction updateProgress expects
     * by dividing by 1000 and then by 60. For example, 30000 gives 0.5, which shows as 00:30. The
     * tick counter is ignored.
     */
    private static Float getDurationMinutes(String audioFile, Long integer) throws Exception {
        return AudioDuration.getDuration(audioFile) / 1000f / 60;
    }

    /**
     * Does nothing when no timer has been started or the timer is already disposed.
     */
    void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Creates the RecordManager only once, recording AAC with a 60 limit. release sets it back to
     * null, so the next press builds a new one.
     */
    private void initRecorder() {
        if (recorder == null) {
            recorder = new RecordManager(getContext(), RecordType.AAC, 60, new RecordCallback() {
                @Override
                public void onRecordPrepared() {
                }

                @Override
                public void onRecordStarted(File audioFile, RecordType fileType) {
                    isRecording = true;
                    // If the press ended before this callback arrived, the recording is cancelled
                    // at once instead of showing the recording UI.
                    if (!touchHeld) {
                        finishRecording(true);
                    } else {
                        startRecordingUi(audioFile.getAbsolutePath());
                    }
                }

                @Override
                public void onRecordComplete(File audioFile, long duration, RecordType recordType) {
                    isRecording = false;
                    // Takes under 5000 are dropped with a hint that names 5 as the minimum, and
                    // the widget returns to record mode.
                    if (duration < 5000) {
                        showToast(String.format(getContext().getString(R.string.community_record_time_min_length_hint), 5));
                        resetRecording();
                        return;
                    }
                    // Keeps the file and its duration. From here on onRecordViewTouched ignores
                    // touches, and iv_icon clicks play this file.
                    recordedFile = Pair.create(audioFile, duration);
                    resetProgressUi();
                    ivRerecord.setVisibility(VISIBLE);
                    ivConfirm.setVisibility(VISIBLE);
                    ivIcon.setImageResource(R.mipmap.community_ic_voice_play);
                }

                @Override
                public void onRecordCancelled() {
                    isRecording = false;
                    resetRecording();
                }

                @Override
                public void onRecordError() {
                    isRecording = false;
                    showToast(getContext().getString(R.string.community_record_fail));
                    resetRecording();
                }
            });
        }
    }

    /**
     * Creates the AudioPlayer only once. Its listener just swaps iv_icon between the pause and
     * play images as playback starts, ends, is interrupted or fails.
     */
    private void initPlayer() {
        if (player == null) {
            player = new AudioPlayer(getContext(), null, new OnPlayListener() {
                @Override
                public void onPrepared() {
                    ivIcon.setImageResource(R.mipmap.community_ic_voice_pause);
                }

                @Override
                public void onCompletion() {
                    ivIcon.setImageResource(R.mipmap.community_ic_voice_play);
                }

                @Override
                public void onInterrupt() {
                    ivIcon.setImageResource(R.mipmap.community_ic_voice_play);
                }

                @Override
                public void onError(String s) {
                    showToast(s);
                    ivIcon.setImageResource(R.mipmap.community_ic_voice_play);
                }

                @Override
                public void onPlaying(long curPosition) {

                }
            });
        }
    }

    /**
     * Marks any kept recording for deletion at JVM exit and drops it. Then it zeroes the time and
     * progress, stops the timer and animation, and hides rerecord and confirm.
     */
    private void resetRecording() {
        if (recordedFile != null) {
            recordedFile.first.deleteOnExit();
            recordedFile = null;
        }
        updateProgress(0);
        resetProgressUi();
        ivIcon.setImageResource(R.mipmap.community_ic_voice_record);
        ivRerecord.setVisibility(GONE);
        ivConfirm.setVisibility(GONE);
    }


    /**
     * iv_icon clicks reach here only while a recording is kept, because otherwise
     * onRecordViewTouched consumes every touch on it.
     */
    @OnClick({R.id.iv_icon, R.id.iv_rerecord, R.id.iv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                if (recordedFile != null) {//播放录音
                    initPlayer();
                    // The data source is set on every tap, before isPlaying is checked, so each
                    // tap toggles between starting and stopping.
                    player.setDataSource(recordedFile.first.getAbsolutePath());
                    if (!player.isPlaying()) {
                        player.start(AudioManager.STREAM_MUSIC);
                    } else {
                        player.stop();
                    }
                } else {
                    resetRecording();
                }
                break;
            case R.id.iv_rerecord://重新录制
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
                if (recordedFile != null) {
                    recordedFile.first.deleteOnExit();
                }
                resetRecording();
                break;
            case R.id.iv_confirm:
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
                // The listener gets the file only if it still exists on disk. resetRecording below
                // then drops recordedFile and calls deleteOnExit on it, so the file is marked for
                // deletion at JVM exit rather than removed now.
                if (recordedFile != null&&recordedFile.first.exists()) {
                    if (listener != null) {
                        listener.onComplete(recordedFile.first, recordedFile.second);
                    }
                }
                resetRecording();
                break;
            default:
                break;
        }
    }

    /**
     * Returning false while a recording is kept lets the event fall through to the click listener
     * for playback. Otherwise every touch is consumed here.
     */
    @OnTouch(R.id.iv_icon)
    public boolean onRecordViewTouched(View v, MotionEvent event) {
        if (recordedFile != null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchHeld = true;
            // stopRecorder calls recorder.start(), so pressing down begins a recording.
            initRecorder();
            stopRecorder();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            touchHeld = false;
            // A normal release stops without cancelling, so the take ends in onRecordComplete
            // through the length check there.
            finishRecording(false);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);//keep the parent from intercepting the touch events
        }
        return true;
    }

    /**
     * Ends an active recording without cancelling it and stops playback. The player instance is
     * kept.
     */
    public void stopAudio() {
        finishRecording(false);
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Stops the progress timer and animation, and releases the recorder. The recorder is set to
     * null so initRecorder builds a new one. Playback is stopped, but the player is kept.
     */
    public void release() {
        resetProgressUi();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Calls recorder.start(). It does nothing until initRecorder has created the recorder.
     */
    private void stopRecorder() {
        if (recorder != null) {
            recorder.start();
        }
    }

    /**
     * Passes cancel on to requestStop. It is ignored unless onRecordStarted has fired and no end
     * callback has arrived yet.
     */
    private void finishRecording(boolean cancel) {
        if (isRecording && recorder != null) {
            recorder.requestStop(cancel);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setOnRecordListener(RecordCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Zeroes the display and loops the recording animation on vRecordingBg (a repeat count of -1
     * means endless). It then shows the progress view and starts polling the file.
     */
    private void startRecordingUi(String audioFile) {
        updateProgress(0);
        Animation animationRotate = AnimationUtils.loadAnimation(getContext(), R.anim.community_anim_recording);
        animationRotate.setRepeatCount(-1);
        vRecordingBg.setAnimation(animationRotate);
        vRecordProgress.setVisibility(VISIBLE);
        startProgress(audioFile);
    }

    /**
     * @param progress 0~1
     */
    private void updateProgress(float progress) {
        // progress is a 0..1 fraction of 60 seconds, truncated to whole seconds. For example, 0.5
        // becomes 30 and shows as 00:30.
        tvRecordTime.setText(formatDuration((int) (60 * progress)));
        vRecordProgress.setProgress(progress);
    }

    /**
     * Cancelling the timer first stops later updateProgress calls from filling the view after it
     * is hidden.
     */
    private void resetProgressUi() {
        cancelTimer();
        vRecordingBg.setAnimation(null);
        vRecordProgress.setVisibility(GONE);
    }

    /**
     * Formats whole seconds as mm:ss with zero padding. For example, 75 gives 01:15 and 5 gives
     * 00:05, while zero or a negative value gives 00:00. Minutes of 100 or more print all their
     * digits.
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int minute = duration / 60;
        if (minute > 0) {
            duration -= minute * 60;
        }
        return (minute >= 10 ? minute + "" : "0" + minute) + ":" + (duration >= 10 ? duration + "" : "0" + duration);
    }
}
