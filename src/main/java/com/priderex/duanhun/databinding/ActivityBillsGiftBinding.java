package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.priderex.duanhun.base.TitleBar;

/**
 * Common part of the gift bill layouts (activity_bills_gift and activity_bills_magic): the
 * title bar. Each layout's binding adds its own views.
 */
public abstract class ActivityBillsGiftBinding extends ViewDataBinding {
    @NonNull
    public final TitleBar titleBar;

    protected ActivityBillsGiftBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
    }
}
