/*
 * Holds typed references to the youth mode layout's views, passed in by a subclass constructor,
 * and the click listener that subclasses take through setClickListener.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.adolesmodel.InputEditViewLayout;

/**
 * Views of the youth-mode page: the status part (text and switch button) and the password
 * part (title, hint, password input and next button).
 */
public abstract class AdolesOpenBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnNext;
    @NonNull
    public final TextView btnSwitch;
    @NonNull
    public final InputEditViewLayout inputPassword;
    @NonNull
    public final LinearLayout layoutPassword;
    @NonNull
    public final LinearLayout layoutStatus;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvPasswordTitle;
    @NonNull
    public final TextView tvStatus;

    /**
     * Because the field is named mClickListener, the setter is setClickListener, not the setClick
     * used by other bindings in this package.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Each view is stored as given; the parent ViewDataBinding keeps the root, the component and
     * the local field count.
     */
    protected AdolesOpenBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnNext, TextView btnSwitch, InputEditViewLayout inputPassword, LinearLayout layoutPassword, LinearLayout layoutStatus, TextView tvHint, TextView tvPasswordTitle, TextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.btnSwitch = btnSwitch;
        this.inputPassword = inputPassword;
        this.layoutPassword = layoutPassword;
        this.layoutStatus = layoutStatus;
        this.tvHint = tvHint;
        this.tvPasswordTitle = tvPasswordTitle;
        this.tvStatus = tvStatus;
    }

    /**
     * This method is abstract: the subclass stores the listener and decides which views get it.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
