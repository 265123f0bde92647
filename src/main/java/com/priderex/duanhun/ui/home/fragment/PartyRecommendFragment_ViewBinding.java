/*
 * Looks up the recycler view and refresh layout of PartyRecommendFragment's layout by id and
 * assigns them to its fields, throwing if either is missing or has another type. unbind clears
 * both fields and throws if it is called a second time.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class PartyRecommendFragment_ViewBinding implements Unbinder {
    private PartyRecommendFragment target;

    @UiThread
    public PartyRecommendFragment_ViewBinding(PartyRecommendFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PartyRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a repeated unbind hits the check
        // above.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
