/*
 * Holds three views of a layout as public final fields, set once in the constructor from the views
 * TeamNameBindingImpl supplies: the EditText etContent, the root CoordinatorLayout and a TitleBar.
 * No bindable variable is declared.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;

import com.priderex.duanhun.base.TitleBar;

public abstract class TeamNameBinding extends ViewDataBinding {
    @NonNull
    public final EditText etContent;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TitleBar titleBar;

    protected TeamNameBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText editText, CoordinatorLayout coordinatorLayout, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etContent = editText;
        this.coordinatorLayout = coordinatorLayout;
        this.titleBar = titleBar;
    }
}
