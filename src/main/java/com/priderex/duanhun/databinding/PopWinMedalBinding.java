package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * Views of the medal won popup: a rotating light behind the medal, the medal, the text and
 * the close button.
 */
public abstract class PopWinMedalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivMedal;
    @NonNull
    public final ImageView rotateView;
    @NonNull
    public final TextView tvContent;

    protected PopWinMedalBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, ImageView ivMedal, ImageView rotateView, TextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.ivMedal = ivMedal;
        this.rotateView = rotateView;
        this.tvContent = tvContent;
    }

    /**
     * Binds a view inflated from pop_win_medal, for callers that inflate the layout
     * themselves.
     */
    @NonNull
    public static PopWinMedalBinding bind(@NonNull View view) {
        return (PopWinMedalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pop_win_medal);
    }
}
