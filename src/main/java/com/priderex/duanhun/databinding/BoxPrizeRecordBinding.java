/*
 * Holds typed references to the box record layout's views: two radio groups, five radio buttons
 * and a view pager. It also holds a click listener that subclasses take through setClick.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Views of the gold box record page: the box type tabs, the time and worth sort tabs and
 * the pager with one record list per sort.
 */
public abstract class BoxPrizeRecordBinding extends ViewDataBinding {
    /**
     * rb1 to rb3 are held apart from rbTime and rbWorth. Which group each button belongs to is set
     * by the layout, not by this class.
     */
    @NonNull
    public final RadioButton rb1;
    @NonNull
    public final RadioButton rb2;
    @NonNull
    public final RadioButton rb3;
    @NonNull
    public final RadioButton rbTime;
    @NonNull
    public final RadioButton rbWorth;
    @NonNull
    public final RadioGroup rgBoxType;
    @NonNull
    public final RadioGroup rgSortType;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Protected so the implementing subclass can keep the listener set through setClick.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * Views are stored in the order the parameters list them, which matches the field order.
     */
    protected BoxPrizeRecordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rbTime, RadioButton rbWorth, RadioGroup rgBoxType, RadioGroup rgSortType, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rbTime = rbTime;
        this.rbWorth = rbWorth;
        this.rgBoxType = rgBoxType;
        this.rgSortType = rgSortType;
        this.viewPager = viewPager;
    }

    public abstract void setClick(@Nullable View.OnClickListener click);
}
