/*
 * Holds typed references to the bank card list layout's title bar and list, plus the click
 * listener that subclasses take through setClick.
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

/**
 * Views of the bank card list page: the title bar and the list of bound cards.
 */
public abstract class BankCardListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Protected so the implementing subclass can keep the listener it gets through setClick.
     */
    @Bindable
    protected View.OnClickListener mClick;

    protected BankCardListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * The subclass decides which views of this layout receive the listener.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
