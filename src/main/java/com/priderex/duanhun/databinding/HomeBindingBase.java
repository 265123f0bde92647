/*
 * Holds the home page layout: eighteen views kept as public final fields and one bindable click
 * listener. The constructor stores each view argument unchanged under the field of the same name.
 * setClickListener is abstract, so storing the listener in clickListener and applying it to views
 * is left to a subclass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.home.weight.CommonTabLayout;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.duanhun.ui.widget.MyRv;

/**
 * Views of the home page: the search entry, the banner, the KTV and rank cards, the room list and
 * the tab pager. The click listener goes to the search entry, the online-KTV text and both cards.
 */
public abstract class HomeBindingBase extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ConstraintLayout ktvLayout;
    @NonNull
    public final ConstraintLayout rankLayout;
    @NonNull
    public final SuperTextView onlineKtvText;
    @NonNull
    public final ImageView ivHomeRank;
    @NonNull
    public final ImageView ivKtv;
    @NonNull
    public final ImageView searchImage;
    @NonNull
    public final ImageView ivRank;
    @NonNull
    public final CommonTabLayout mainIndicator;
    @NonNull
    public final ViewPager mainViewpager;
    @NonNull
    public final MyRv recyclerView;
    @NonNull
    public final Banner rollView;
    @NonNull
    public final SwipeRefreshLayout swipe;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView tvKtvDesc;
    @NonNull
    public final TextView tvOnlineKtv;
    @NonNull
    public final TextView tvRank;
    @NonNull
    public final TextView tvRankDesc;

    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The arguments follow the field order above, not layout order. Several share a type: two
     * ConstraintLayouts, four ImageViews and five TextViews. Passing one of them in the wrong slot
     * still compiles and would silently wire the wrong view.
     */
    protected HomeBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, ConstraintLayout ktvLayout, ConstraintLayout rankLayout, SuperTextView onlineKtvText, ImageView ivHomeRank, ImageView ivKtv, ImageView searchImage, ImageView ivRank, CommonTabLayout mainIndicator, ViewPager mainViewpager, MyRv recyclerView, Banner rollView, SwipeRefreshLayout swipe, TextView text, TextView tvKtvDesc, TextView tvOnlineKtv, TextView tvRank, TextView tvRankDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.ktvLayout = ktvLayout;
        this.rankLayout = rankLayout;
        this.onlineKtvText = onlineKtvText;
        this.ivHomeRank = ivHomeRank;
        this.ivKtv = ivKtv;
        this.searchImage = searchImage;
        this.ivRank = ivRank;
        this.mainIndicator = mainIndicator;
        this.mainViewpager = mainViewpager;
        this.recyclerView = recyclerView;
        this.rollView = rollView;
        this.swipe = swipe;
        this.text = text;
        this.tvKtvDesc = tvKtvDesc;
        this.tvOnlineKtv = tvOnlineKtv;
        this.tvRank = tvRank;
        this.tvRankDesc = tvRankDesc;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
