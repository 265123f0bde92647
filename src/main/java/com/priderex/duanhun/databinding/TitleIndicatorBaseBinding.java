/*
 * Holds the title bar, tab indicator and view pager of a paged layout as final fields, set once by
 * a subclass through the protected constructor. It declares no bindable properties, so a subclass
 * has no variables to set or apply.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public abstract class TitleIndicatorBaseBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ViewPager viewPager;

    protected TitleIndicatorBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TitleBar titleBar, MagicIndicator indicator, ViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.indicator = indicator;
        this.viewPager = viewpager;
    }
}
