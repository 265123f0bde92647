/*
 * Declares the typed view fields and the one bound variable of the buy-or-renew float screen
 * layout. A subclass finds the views, stores the variable through setFloatScreenInfo and writes it
 * into the views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;

/**
 * Views of the buy-or-renew float screen dialog: the picture and name of the float
 * screen, its price and days, and the close and confirm buttons.
 */
public abstract class DialogBuyFloatScreenBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnClose;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final ImageView ivFloatScreen;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPrice;

    @Bindable
    protected FloatScreenInfo mFloatScreenInfo;

    protected DialogBuyFloatScreenBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnClose, TextView btnConfirm, ImageView ivFloatScreen, TextView tvDays, TextView tvName, TextView tvPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.ivFloatScreen = ivFloatScreen;
        this.tvDays = tvDays;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }

    /**
     * Implementations store the value and schedule a rebind, so the views change on a later
     * binding pass rather than inside this call.
     */
    public abstract void setFloatScreenInfo(@Nullable FloatScreenInfo floatScreenInfo);
}
