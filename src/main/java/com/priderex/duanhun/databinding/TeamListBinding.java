/*
 * Abstract binding that exposes only the list's RecyclerView, passed in by a concrete binding; it
 * declares no variables, so the adapter and layout manager are set up by the caller.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Views of the family group list.
 */
public abstract class TeamListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    protected TeamListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
