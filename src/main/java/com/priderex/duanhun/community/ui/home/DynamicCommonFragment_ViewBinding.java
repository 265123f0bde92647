/*
 * Binds DynamicCommonFragment's recycler view and refresh layout from the inflated root view, and
 * clears them again on unbind.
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

public class DynamicCommonFragment_ViewBinding implements Unbinder {
    private DynamicCommonFragment target;

    @UiThread
    public DynamicCommonFragment_ViewBinding(DynamicCommonFragment target, View source) {
        this.target = target;

        // The lookup throws an exception naming the field if the id is missing from the layout or
        // the view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicCommonFragment target = this.target;
        // A second unbind is rejected, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The null checks in onRefresh and scrollToTopAndRefresh depend on these fields being
        // nulled once the view is gone.
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
