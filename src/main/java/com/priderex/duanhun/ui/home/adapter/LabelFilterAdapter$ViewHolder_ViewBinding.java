/*
 * Looks up the holder's category title TextView and its FlexboxLayout of label chips in the row
 * view and assigns them to the holder's fields; unbind nulls both fields again so the holder no
 * longer references those views.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.google.android.flexbox.FlexboxLayout;

public class LabelFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LabelFilterAdapter.ViewHolder target;

    @UiThread
    public LabelFilterAdapter$ViewHolder_ViewBinding(LabelFilterAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tv_classify_name, "field 'tvClassifyName'", TextView.class);
        target.vLabel = Utils.findRequiredViewAsType(source, R.id.v_label, "field 'vLabel'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelFilterAdapter.ViewHolder target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvClassifyName = null;
        target.vLabel = null;
    }
}
