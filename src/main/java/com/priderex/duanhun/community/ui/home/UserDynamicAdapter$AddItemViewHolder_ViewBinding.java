/*
 * Fills the views of an AddItemViewHolder from a row's root view and empties them again on unbind.
 * The constructor looks up each view by id and assigns it to the holder's matching field; unbind
 * drops both the stored holder and those fields, so each binding serves a single bind and unbind
 * pair.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class UserDynamicAdapter$AddItemViewHolder_ViewBinding implements Unbinder {
    private UserDynamicAdapter.AddItemViewHolder target;

    @UiThread
    public UserDynamicAdapter$AddItemViewHolder_ViewBinding(UserDynamicAdapter.AddItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested type, and the message names the field.
        target.tvDayTime = Utils.findRequiredViewAsType(source, R.id.tv_day_time, "field 'tvDayTime'", TextView.class);
        target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDynamicAdapter.AddItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDayTime = null;
        target.tvMonthTime = null;
        target.ivAdd = null;
    }
}
