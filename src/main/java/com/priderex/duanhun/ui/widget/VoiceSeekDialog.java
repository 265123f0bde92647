/*
 * Bottom-sheet dialog with two 0–100 seek bars, one for music playback volume and one for
 * recording volume, both read from and written to PlayerModel. onCreate sets each bar and its
 * percent label from the current values, then sizes the sheet and window, taking the navigation
 * bar height into account when one is present. onProgressChanged sends every change to PlayerModel
 * at once.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.player.PlayerModel;

public class VoiceSeekDialog extends BottomSheetDialog implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private SeekBar musicVoiceSeek;
    private SeekBar voiceSeek;
    private TextView musicVoiceNumber;
    private TextView voiceNumber;

    public VoiceSeekDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_seek);
        setCanceledOnTouchOutside(true);

        musicVoiceSeek = findViewById(R.id.music_voice_seek);
        musicVoiceSeek.setMax(100);
        // Progress is set before the listener is attached, so loading the current volume does not
        // call onProgressChanged before the labels are found.
        musicVoiceSeek.setProgress(PlayerModel.get().getCurrentVolume());
        musicVoiceSeek.setOnSeekBarChangeListener(this);

        voiceSeek = findViewById(R.id.voice_seek);
        voiceSeek.setMax(100);
        voiceSeek.setProgress(PlayerModel.get().getCurrentRecordingVolume());
        voiceSeek.setOnSeekBarChangeListener(this);

        musicVoiceNumber = findViewById(R.id.music_voice_number);
        voiceNumber = findViewById(R.id.voice_number);

        musicVoiceNumber.setText(PlayerModel.get().getCurrentVolume() + "%");
        voiceNumber.setText(PlayerModel.get().getCurrentRecordingVolume() + "%");

        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // Peek height is dp_351 plus the navigation bar height when one exists, so the content
            // sits above the bar.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dp_351) + (DensityUtil.hasNavigationBar(context) ? DensityUtil.getNavigationBarHeight(context) : 0));
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Window height is the screen height minus the navigation bar, when present.
        params.height = context.getResources().getDisplayMetrics().heightPixels - (DensityUtil.hasNavigationBar(context) ? DensityUtil.getNavigationBarHeight(context) : 0);
        getWindow().setAttributes(params);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic changes after setup also reach PlayerModel. Any
        // bar other than the music bar is treated as the recording bar.
        if (seekBar == musicVoiceSeek) {
            PlayerModel.get().seekVolume(progress);
            musicVoiceNumber.setText(progress + "%");
        } else {
            PlayerModel.get().seekRecordingVolume(progress);
            voiceNumber.setText(progress + "%");
        }
    }

    /**
     * Required by the listener interface; touch start needs no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Required by the listener interface; values were already applied in onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
