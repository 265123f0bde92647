/*
 * Holds the back and clear icons, the search box and its icon, the cancel text and the result list
 * of a search layout as final fields, set once by a subclass constructor. The bindable click
 * listener is stored here for the subclass to attach to views when bindings execute.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class SearchBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageBack;
    @NonNull
    public final ImageView imageClear;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final TextView cancelText;
    @Bindable
    protected View.OnClickListener clickListener;
    /**
     * This parameter order differs from the slot numbers a subclass reads, so each slot must be
     * matched to its parameter by role; the three ImageView parameters would accept one another's
     * views without a cast error.
     */
    protected SearchBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageBack, ImageView imageClear, RecyclerView recyclerView, EditText searchEdit, ImageView searchIcon, TextView cancelText) {
        super(bindingComponent, root, localFieldCount);
        this.imageBack = imageBack;
        this.imageClear = imageClear;
        this.recyclerView = recyclerView;
        this.searchEdit = searchEdit;
        this.searchIcon = searchIcon;
        this.cancelText = cancelText;
    }

}
