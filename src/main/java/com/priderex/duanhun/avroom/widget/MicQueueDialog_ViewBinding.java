/*
 * Binds the dialog's six view fields from a root view and clears them again. The constructor looks
 * up each id with findRequiredViewAsType, which throws if the view is missing or has the wrong
 * type. unbind sets the same fields to null and works only once, because it clears the stored
 * target and a second call throws IllegalStateException.
 */
package com.priderex.duanhun.avroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class MicQueueDialog_ViewBinding implements Unbinder {
    private MicQueueDialog target;

    @UiThread
    public MicQueueDialog_ViewBinding(MicQueueDialog target, View source) {
        this.target = target;

        target.tvMicQueueTip = Utils.findRequiredViewAsType(source, R.id.tv_mic_queue_tip, "field 'tvMicQueueTip'", TextView.class);
        target.rvMicQueue = Utils.findRequiredViewAsType(source, R.id.rv_mic_queue, "field 'rvMicQueue'", RecyclerView.class);
        target.srlRefreshContainer = Utils.findRequiredViewAsType(source, R.id.srl_refresh_container, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
        target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'tvNoDataTip'", TextView.class);
        target.tvApplyMicQueue = Utils.findRequiredViewAsType(source, R.id.tv_apply_mic_queue, "field 'tvApplyMicQueue'", TextView.class);
        target.tvMicQueueCount = Utils.findRequiredViewAsType(source, R.id.tv_mic_queue_count, "field 'tvMicQueueCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MicQueueDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding cannot be used again.
        this.target = null;

        target.tvMicQueueTip = null;
        target.rvMicQueue = null;
        target.srlRefreshContainer = null;
        target.tvNoDataTip = null;
        target.tvApplyMicQueue = null;
        target.tvMicQueueCount = null;
    }
}
