/*
 * ButterKnife binding for RecommendAnchorDialog. The constructor finds the recycler view by id in
 * the source view and stores it on the target, and unbind clears that field. unbind may run only
 * once: a second call throws, because the target reference is already null.
 */
package com.priderex.duanhun.ui.login.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class RecommendAnchorDialog_ViewBinding implements Unbinder {
    private RecommendAnchorDialog target;

    @UiThread
    public RecommendAnchorDialog_ViewBinding(RecommendAnchorDialog target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_recommend, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendAnchorDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
