/*
 * Wires RecordVoiceView to its inflated layout in ButterKnife's binding pattern. The constructor
 * looks up each required child by id, assigns it to the view's package-visible fields, and
 * attaches listeners that forward to onViewClicked and onRecordViewTouched. unbind clears those
 * fields and listeners. The three clickable views are kept in fields only so that unbind can
 * detach their listeners.
 */
package com.priderex.duanhun.community.widget;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class RecordVoiceView_ViewBinding implements Unbinder {
    /**
     * unbind clears it, and a null value marks the binding as already released.
     */
    private RecordVoiceView target;

    private View viewIvIcon;
    private View viewIvRerecord;
    private View viewIvConfirm;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public RecordVoiceView_ViewBinding(final RecordVoiceView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source. The description string names
        // the field and methods for that error message.
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon', method 'onViewClicked', and method 'onRecordViewTouched'");
        target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        viewIvIcon = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The same icon also gets a touch listener. Whatever onRecordViewTouched returns decides
        // whether the click listener above still fires.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.onRecordViewTouched(view, motionEvent);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rerecord, "field 'ivRerecord' and method 'onViewClicked'");
        target.ivRerecord = Utils.castView(view, R.id.iv_rerecord, "field 'ivRerecord'", ImageView.class);
        viewIvRerecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'ivConfirm' and method 'onViewClicked'");
        target.ivConfirm = Utils.castView(view, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
        viewIvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_time_hint, "field 'tvTimeHint'", TextView.class);
        // vRecordingBg only needs to be a View, so no cast is made.
        target.vRecordingBg = Utils.findRequiredView(source, R.id.v_recording_bg, "field 'vRecordingBg'");
        target.vRecordProgress = Utils.findRequiredViewAsType(source, R.id.v_record_progress, "field 'vRecordProgress'", RecordProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind a second time throws instead of doing nothing.
        RecordVoiceView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivIcon = null;
        target.ivRerecord = null;
        target.ivConfirm = null;
        target.tvRecordTime = null;
        target.tvHint = null;
        target.tvTimeHint = null;
        target.vRecordingBg = null;
        target.vRecordProgress = null;

        // Listeners are detached so the views no longer hold references back to target.
        viewIvIcon.setOnClickListener(null);
        viewIvIcon.setOnTouchListener(null);
        viewIvIcon = null;
        viewIvRerecord.setOnClickListener(null);
        viewIvRerecord = null;
        viewIvConfirm.setOnClickListener(null);
        viewIvConfirm = null;
    }
}
