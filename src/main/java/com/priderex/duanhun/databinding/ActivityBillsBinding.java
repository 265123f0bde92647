/*
 * Declares the views that a bill list binding exposes. A subclass finds them in the inflated
 * layout and passes them to the constructor, which stores each one in a public final field.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;

/**
 * Views of a dated bill list: the title bar, the date with its picker icon, the
 * refreshable list and the back-to-today button.
 */
public abstract class ActivityBillsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivDate;
    @NonNull
    public final ImageView ivGoToday;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvTime;

    /**
     * _localFieldCount goes straight to ViewDataBinding, and each view argument is stored as
     * given, so the subclass decides which layout view fills each field.
     */
    protected ActivityBillsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivDate, ImageView ivGoToday, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TitleBar titleBar, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDate = ivDate;
        this.ivGoToday = ivGoToday;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.titleBar = titleBar;
        this.tvTime = tvTime;
    }
}
