/*
 * Declares the seven views of a list screen as public final fields, among them a search EditText,
 * a SmartRefreshLayout and a RecyclerView, plus a bindable click listener. The constructor only
 * stores the views that FamilyCurrencyBindingImpl passes in. setClickListener is left to that
 * subclass, which copies the listener onto leftIcon, rightIcon and titleText.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FamilyCurrencyBinding extends ViewDataBinding {
    /**
     * Written only through setClickListener in the subclass and read each time executeBindings
     * runs; null is allowed.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final RecyclerView currencyList;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final SmartRefreshLayout swipeRefresh;
    @NonNull
    public final TextView titleText;

    protected FamilyCurrencyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ImageView imageView2, RecyclerView recyclerView, EditText editText, ImageView imageView3, SmartRefreshLayout smartRefreshLayout, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = imageView;
        this.rightIcon = imageView2;
        this.currencyList = recyclerView;
        this.searchEdit = editText;
        this.searchIcon = imageView3;
        this.swipeRefresh = smartRefreshLayout;
        this.titleText = textView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
