/*
 * Holds typed references to the prize list layout's list and its swipe refresh container. It also
 * holds two variables, a list view model and a click listener, each with an abstract setter.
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
 * Views of the prize pool list: the refreshable list of prizes. The view model loads
 * the pool; the click listener is the page's.
 */
public abstract class BoxPrizeBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Typed as the shared BaseListViewModel, so any subclass of it can be set.
     */
    @Bindable
    protected BaseListViewModel mViewModel;
    @Bindable
    protected View.OnClickListener mClick;

    protected BoxPrizeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Both setters are abstract; the subclass keeps the values in the protected fields above.
     */
    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);

    public abstract void setClick(@Nullable View.OnClickListener click);
}
