/*
 * Holds five views of a paged layout as public final fields, set once in the constructor from the
 * views TodaySelectBindingImpl supplies: a ViewPager, a MagicIndicator, a TitleBar and two
 * ImageViews. No bindable variable is declared.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public abstract class TodaySelectBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTodaySelect;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Typed ImageView and filled from the tv_selector_date id in TodaySelectBindingImpl.
     */
    @NonNull
    public final ImageView tvSelectorDate;
    @NonNull
    public final ViewPager vPager;

    protected TodaySelectBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView imageView, MagicIndicator magicIndicator, TitleBar titleBar, ImageView imageView2, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTodaySelect = imageView;
        this.magicIndicator = magicIndicator;
        this.titleBar = titleBar;
        this.tvSelectorDate = imageView2;
        this.vPager = viewPager;
    }
}
