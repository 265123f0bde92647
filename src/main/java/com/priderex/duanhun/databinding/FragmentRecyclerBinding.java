/*
 * Declares the recycler and refresh views and the bindable list view model for the decoration list
 * bindings. Each subclass implements setViewModel so it can mark its own dirty bit and queue its
 * own rebind.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priderex.duanhun.base.BaseListViewModel;

/**
 * Views of a refreshable decoration list, and the list view model whose pages it shows.
 */
public abstract class FragmentRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Marked bindable, so notifyPropertyChanged on its id reaches observers; subclasses read it at
     * the start of executeBindings.
     */
    @Bindable
    protected BaseListViewModel mViewModel;

    protected FragmentRecyclerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);
}
