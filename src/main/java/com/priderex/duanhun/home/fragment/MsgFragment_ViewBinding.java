/*
 * Binds MsgFragment's five view fields to the views found by id under the given root, and unbind
 * nulls them again. Each lookup throws if the id is missing or the view has a different type,
 * naming the field in the message. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.priderex.duanhun.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class MsgFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private MsgFragment target;

    @UiThread
    public MsgFragment_ViewBinding(MsgFragment target, View source) {
        this.target = target;

        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.rvLivingRoom = Utils.findRequiredViewAsType(source, R.id.rv_living_room, "field 'rvLivingRoom'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields is what makes MsgFragment's null checks skip work after
        // onDestroyView.
        target.rlTop = null;
        target.flContainer = null;
        target.rvLivingRoom = null;
        target.refreshLayout = null;
        target.appBarLayout = null;
    }
}
