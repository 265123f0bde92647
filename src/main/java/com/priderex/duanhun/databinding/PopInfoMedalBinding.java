package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

/**
 * Views of the medal details popup: name, type and level marks, the time it was won, how to
 * get it, its gifts, and the pager of medal levels with its indicator.
 */
public abstract class PopInfoMedalBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivLevel;
    @NonNull
    public final ImageView ivType;
    @NonNull
    public final RecyclerView rvGift;
    @NonNull
    public final TextView tvAccess;
    @NonNull
    public final TextView tvGetTime;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ViewPager viewPager;

    protected PopInfoMedalBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, MagicIndicator indicator, ImageView ivClose, ImageView ivLevel, ImageView ivType, RecyclerView rvGift, TextView tvAccess, TextView tvGetTime, TextView tvName, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.ivClose = ivClose;
        this.ivLevel = ivLevel;
        this.ivType = ivType;
        this.rvGift = rvGift;
        this.tvAccess = tvAccess;
        this.tvGetTime = tvGetTime;
        this.tvName = tvName;
        this.viewPager = viewPager;
    }

    /**
     * Binds a view inflated from pop_info_medal, for callers that inflate the layout
     * themselves.
     */
    @NonNull
    public static PopInfoMedalBinding bind(@NonNull View view) {
        return (PopInfoMedalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pop_info_medal);
    }
}
