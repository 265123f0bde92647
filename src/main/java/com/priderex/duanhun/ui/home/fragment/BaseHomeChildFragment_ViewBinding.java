/*
 * Looks up the RecyclerView and SwipeRefreshLayout in the fragment's root view and assigns them to
 * the fragment's fields. unbind nulls both fields and clears the target, so a later call can tell
 * the binding is already gone.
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

public class BaseHomeChildFragment_ViewBinding implements Unbinder {
    private BaseHomeChildFragment target;

    @UiThread
    public BaseHomeChildFragment_ViewBinding(BaseHomeChildFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseHomeChildFragment target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
