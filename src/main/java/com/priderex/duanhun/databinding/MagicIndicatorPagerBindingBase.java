/*
 * Abstract holder for the indicator and pager of the layout bound by MagicIndicatorPagerBinding.
 * The subclass finds the two views and passes them to the constructor, and the final fields keep
 * them for the binding's lifetime.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicIndicatorPagerBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final ViewPager viewPager;

    /**
     * localFieldCount is the number of observable fields the base class tracks, and the subclass
     * passes 0.
     */
    protected MagicIndicatorPagerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
                                             , MagicIndicator indicator
                                             , ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.indicator = indicator;
        this.viewPager = viewPager;
    }
}
