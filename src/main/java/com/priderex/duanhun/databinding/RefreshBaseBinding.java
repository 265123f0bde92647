/*
 * Exposes the title bar, pull-to-refresh container and list of a refreshable list layout as final
 * fields, filled once by a subclass through the protected constructor. The click listener is a
 * bindable property that subclasses store and may apply to views when bindings run.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priderex.duanhun.base.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TitleBar titleBar;
    @Bindable
    protected View.OnClickListener clickListener;
    protected RefreshBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }
    /**
     * Each layout implements this; setVariable calls it for the listener's property id.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
