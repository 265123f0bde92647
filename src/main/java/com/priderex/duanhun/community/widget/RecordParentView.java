/*
 * Switches between recording a voice clip and playing it back. The view starts in record mode.
 * When RecordVoiceView reports a finished file, setAudio stores it, gives its path and duration to
 * VoiceView, shows playback with a cancel icon, and notifies the listener. The cancel icon clears
 * the player and the stored file, returns to record mode and notifies the listener again.
 * getAudioFile and getAudioLength expose the current clip to the caller.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;

import java.io.File;

public class RecordParentView extends ConstraintLayout {
    @BindView(R.id.v_record_view)
    RecordVoiceView vRecordView;
    @BindView(R.id.voiceView)
    VoiceView voiceView;
    @BindView(R.id.iv_cancel_voice)
    ImageView ivCancelVoice;

    /**
     * Null while in record mode, and set by setAudio.
     */
    private File audioFile;
    private long audioLength;

    private OnStatusChangeListener listener;

    public RecordParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.community_layout_record_voice_parent, this);
        ButterKnife.bind(this);
        showRecordView();
        // Recordings that finish are routed through onRecordFinished, which filters out a null
        // result.
        vRecordView.setOnRecordListener((file, duration) -> onRecordFinished(file, duration));
    }

    private void onRecordFinished(File file, long duration) {
        // A null file leaves the view in record mode and sends no notification.
        if (null == file) return;
        setAudio(file, duration);
    }

    /**
     * 设置录音文件
     *
     * @param audioFile     录音文件
     * @param duration 录音时长
     */
    public void setAudio(File audioFile, long duration) {
        this.audioFile = audioFile;
        this.audioLength = duration;
        voiceView.setAudio(this.audioFile.getAbsolutePath(), duration);
        showVoiceView();
        if (null != listener) {
            listener.onStatusChange();
        }
    }

    /**
     * Stops sound in both children but keeps the current mode and file.
     */
    public void reset() {
        vRecordView.stopAudio();
        voiceView.stopPlayback();
    }

    /**
     * Releases the recorder only; the stored clip and the mode are unchanged.
     */
    public void stopRecording() {
        vRecordView.release();
    }

    @OnClick(R.id.iv_cancel_voice)
    public void onViewClicked() {
        voiceView.setAudio(null, 0);
        voiceView.releasePlayer();
        if (null != audioFile) {
            // deleteOnExit only schedules deletion for when the JVM exits; the file stays on disk
            // for now.
            audioFile.deleteOnExit();
            audioFile = null;
        }
        showRecordView();
        if (null != listener) {
            listener.onStatusChange();
        }
    }

    private void showRecordView() {
        vRecordView.setVisibility(VISIBLE);
        ivCancelVoice.setVisibility(GONE);
        voiceView.setVisibility(GONE);
    }

    private void showVoiceView() {
        vRecordView.setVisibility(GONE);
        ivCancelVoice.setVisibility(VISIBLE);
        voiceView.setVisibility(VISIBLE);
    }

    public File getAudioFile() {
        return audioFile;
    }

    public long getAudioLength() {
        return audioLength;
    }

    /**
     * The listener is notified after every switch between record and playback mode.
     */
    public void setOnListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStatusChangeListener {
        public void onStatusChange();
    }

}
