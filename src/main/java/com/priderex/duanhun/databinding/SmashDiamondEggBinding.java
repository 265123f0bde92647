/*
 * Abstract binding for the diamond egg page: it holds the page's views as final fields, set once
 * in the constructor, plus one bindable click listener. A concrete binding supplies the views in
 * the constructor's parameter order and implements setClick. Both the view fields and the listener
 * are only declared here; attaching the listener to views is left to the concrete class.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Views of the diamond egg page: the egg and its SVGA, the open modes, the keep-prizes
 * check box, the points, the key price tip and the open and recharge buttons.
 */
public abstract class SmashDiamondEggBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnRecharge;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView ivEgg;
    @NonNull
    public final ImageView ivOpen;
    @NonNull
    public final RadioButton rbAutoOpen;
    @NonNull
    public final RadioButton rbOpenHundred;
    @NonNull
    public final RadioButton rbOpenOnce;
    @NonNull
    public final RadioButton rbOpenTen;
    @NonNull
    public final RadioGroup rgOpenMode;
    /**
     * The SVGAImageView type comes from the SVGA player library, so the concrete binding must cast
     * that slot to it.
     */
    @NonNull
    public final SVGAImageView svgaImageView;
    @NonNull
    public final TextView tvKeyPriceTips;
    @NonNull
    public final TextView tvPoints;

    /**
     * The field is protected so the concrete binding can read it when attaching listeners.
     * setClick is the only way it is set from outside.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * Views arrive by position, so each parameter must line up with the concrete binding's casts.
     */
    protected SmashDiamondEggBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnRecharge, CheckBox checkBox, ImageView ivEgg, ImageView ivOpen, RadioButton rbAutoOpen, RadioButton rbOpenHundred, RadioButton rbOpenOnce, RadioButton rbOpenTen, RadioGroup rgOpenMode, SVGAImageView svgaImageView, TextView tvKeyPriceTips, TextView tvPoints) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRecharge = btnRecharge;
        this.checkBox = checkBox;
        this.ivEgg = ivEgg;
        this.ivOpen = ivOpen;
        this.rbAutoOpen = rbAutoOpen;
        this.rbOpenHundred = rbOpenHundred;
        this.rbOpenOnce = rbOpenOnce;
        this.rbOpenTen = rbOpenTen;
        this.rgOpenMode = rgOpenMode;
        this.svgaImageView = svgaImageView;
        this.tvKeyPriceTips = tvKeyPriceTips;
        this.tvPoints = tvPoints;
    }

    public abstract void setClick(@Nullable View.OnClickListener click);
}
