/*
 * Holds the five views of the medal page as public final fields for callers; a concrete subclass
 * finds the views and passes them in through the constructor.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the medal page: the medal count, the rank entry with the current rank and the
 * refreshable grid of medals.
 */
public abstract class FragmentUserMedalBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rankEntry;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvMedalCount;
    @NonNull
    public final TextView tvRank;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the five views are stored exactly as
     * given, so the subclass must pass them in this parameter order.
     */
    protected FragmentUserMedalBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout rankEntry, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView tvMedalCount, TextView tvRank) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankEntry = rankEntry;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvMedalCount = tvMedalCount;
        this.tvRank = tvRank;
    }
}
