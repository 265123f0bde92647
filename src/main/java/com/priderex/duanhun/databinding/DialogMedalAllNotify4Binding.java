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
 * Views of the level 4 glory notice: the user's avatar and nick, the glory picture, level
 * and name, and the enter-room and close buttons.
 */
public abstract class DialogMedalAllNotify4Binding extends ViewDataBinding {
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final TextView enterRoomView;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivGlory;
    @NonNull
    public final TextView tvGloryName;
    @NonNull
    public final TextView tvLevel;
    @NonNull
    public final TextView tvNick;

    protected DialogMedalAllNotify4Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView closeView, TextView enterRoomView, ImageView ivAvatar, ImageView ivGlory, TextView tvGloryName, TextView tvLevel, TextView tvNick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeView = closeView;
        this.enterRoomView = enterRoomView;
        this.ivAvatar = ivAvatar;
        this.ivGlory = ivGlory;
        this.tvGloryName = tvGloryName;
        this.tvLevel = tvLevel;
        this.tvNick = tvNick;
    }

    /**
     * Binds a view inflated from dialog_medal_all_notify_4, for callers that inflate the layout
     * themselves.
     */
    @NonNull
    public static DialogMedalAllNotify4Binding bindView(@NonNull View view) {
        return (DialogMedalAllNotify4Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_medal_all_notify_4);
    }
}
