/*
 * Holds typed references to the car dialog layout's seven views and the CarInfo variable, whose
 * setter subclasses implement.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * Views of the buy-or-renew car dialog: the car's picture and name, its price and days, and the
 * cancel and confirm buttons. The car shown is the carInfo variable.
 */
public abstract class CarDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnClose;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final ImageView carImage;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final TextView carName;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvDays;

    @Bindable
    protected CarInfo mCarInfo;

    /**
     * Parameters are positional, so a subclass must pass the views in this order. Unlike the other
     * bindings here, the order is not alphabetical.
     */
    protected CarDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnClose, TextView btnConfirm, ImageView carImage, LinearLayout llBottom, TextView carName, TextView tvPrice, TextView tvDays) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.carImage = carImage;
        this.llBottom = llBottom;
        this.carName = carName;
        this.tvPrice = tvPrice;
        this.tvDays = tvDays;
    }

    public abstract void setCarInfo(@Nullable CarInfo carInfo);
}
