package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Views of the store's goods panel, which GoodsViewModel fills: the price, original price,
 * days, tip and buy button, the headwear preview and the effect layer. limited marks a
 * goods that is not sold for a price.
 */
public abstract class DecorationStoreBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivHeadWear;
    @NonNull
    public final FrameLayout layoutEffect;
    @NonNull
    public final SVGAImageView svgaEffect;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final TextView tvOriginalPrice;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvTip;

    @Bindable
    protected boolean mLimited;

    protected DecorationStoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivHeadWear, FrameLayout layoutEffect, SVGAImageView svgaEffect, TextView tvBuy, TextView tvDays, TextView tvOriginalPrice, TextView tvPrice, TextView tvTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHeadWear = ivHeadWear;
        this.layoutEffect = layoutEffect;
        this.svgaEffect = svgaEffect;
        this.tvBuy = tvBuy;
        this.tvDays = tvDays;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPrice = tvPrice;
        this.tvTip = tvTip;
    }

    public abstract void setLimited(boolean limited);
}
