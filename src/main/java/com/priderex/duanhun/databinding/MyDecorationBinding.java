/*
 * Gives a decorations screen typed references to its back button, tab indicator and pager, buy bar
 * and a preview stub. The protected constructor only copies the views a generated subclass passes
 * in. No variables or setters are declared, so the screen sets every view itself.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

/**
 * Views of the my-decorations page: back button, tabs and pager, the buy bar (price, days,
 * button) and the stub of the full-screen preview.
 */
public abstract class MyDecorationBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout llBuy;
    @NonNull
    public final MagicIndicator magicIndicator;
    /**
     * This is a ViewStubProxy rather than the preview view: the preview exists only after the stub
     * is inflated, so check isInflated() before using the proxy's root or binding.
     */
    @NonNull
    public final ViewStubProxy previewStub;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final ViewPager viewPager;

    protected MyDecorationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, LinearLayout llBuy, MagicIndicator magicIndicator, ViewStubProxy previewStub, TextView tvBuy, TextView tvDays, TextView tvPrice, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.llBuy = llBuy;
        this.magicIndicator = magicIndicator;
        this.previewStub = previewStub;
        this.tvBuy = tvBuy;
        this.tvDays = tvDays;
        this.tvPrice = tvPrice;
        this.viewPager = viewPager;
    }
}
