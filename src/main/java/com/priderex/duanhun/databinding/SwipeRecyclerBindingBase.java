/*
 * Abstract holder for a RecyclerView inside a SwipeRefreshLayout, plus one bindable
 * BaseListViewModel variable. The subclass supplies the two views through the constructor and
 * implements setViewModel.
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

public abstract class SwipeRecyclerBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    // variables
    @Bindable
    protected BaseListViewModel viewModel;

    protected SwipeRecyclerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
                                       , RecyclerView recyclerView
                                       , SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Left abstract so each concrete binding decides which views depend on the model; the
     * annotation allows a null model.
     */
    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);
}
