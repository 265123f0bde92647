/*
 * Keeps the five views of the bill list layout as public final fields, so code holding the binding
 * reaches them without findViewById. The class is abstract and binds nothing itself; a subclass
 * such as FragmentXrexylerviewBinding finds the views and passes them to the constructor, which
 * stores each one once.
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

/**
 * Views of an income bill list: the date with its picker button, the refreshable list and
 * the back-to-today button.
 */
public abstract class FragmentXRecyclerViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView dateButton;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final ImageView todayButton;

    /**
     * dateButton and todayButton are both ImageView parameters, so passing them in swapped order
     * would still compile and would wire the wrong buttons.
     */
    protected FragmentXRecyclerViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView dateButton, TextView dateText, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, ImageView todayButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateButton = dateButton;
        this.dateText = dateText;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.todayButton = todayButton;
    }
}
