/*
 * ButterKnife binder for CustomTimeDialog. Its constructor finds the edit field and routes both
 * buttons to onViewClicked through debouncing listeners. unbind nulls the field and detaches both
 * listeners.
 */
package com.priderex.duanhun.avroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class CustomTimeDialog_ViewBinding implements Unbinder {
    private CustomTimeDialog target;

    /**
     * Kept so unbind can remove the listeners it set.
     */
    private View viewTvCancel;
    private View viewTvOk;

    @UiThread
    public CustomTimeDialog_ViewBinding(CustomTimeDialog target, View source) {
        this.target = target;

        View view;
        target.editTime = Utils.findRequiredViewAsType(source, R.id.edit_time, "field 'editTime'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewTvCancel = view;
        // The debouncing listener drops rapid repeat clicks, so one tap on OK sends one countdown
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomTimeDialog target = this.target;
        // The target is cleared first, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTime = null;

        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
    }
}
