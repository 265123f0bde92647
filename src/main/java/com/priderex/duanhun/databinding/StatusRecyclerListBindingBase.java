/*
 * Abstract holder for the RecyclerView of the status-layout list binding. The subclass locates the
 * view and passes it to the constructor, and the final field keeps it for the binding's lifetime.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatusRecyclerListBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final RecyclerView recyclerView;

    protected StatusRecyclerListBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
                                            , RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
