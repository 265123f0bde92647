/*
 * Binds HomeChildDynamicFragment's recycler view and refresh layout from the inflated root view,
 * and clears them on unbind.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class HomeChildDynamicFragment_ViewBinding implements Unbinder {
    private HomeChildDynamicFragment target;

    @UiThread
    public HomeChildDynamicFragment_ViewBinding(HomeChildDynamicFragment target, View source) {
        this.target = target;

        // A missing or mistyped view makes the lookup throw, with a message naming the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeChildDynamicFragment target = this.target;
        // Rejects a second unbind instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's null checks in onRefresh and its posted reload depend on these fields
        // being nulled once the view is gone.
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
