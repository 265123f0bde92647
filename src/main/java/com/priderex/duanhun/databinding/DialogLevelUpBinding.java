package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the level-up dialog: title and subtitle, the level name and number over the
 * badge, and the close button. exper is true for a user level, false for a charm level.
 */
public abstract class DialogLevelUpBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView levelBadge;
    @NonNull
    public final TextView levelNameView;
    @NonNull
    public final TextView levelNumView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    @Bindable
    protected boolean mExper;

    protected DialogLevelUpBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, ImageView levelBadge, TextView levelNameView, TextView levelNumView, TextView subtitleView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.levelBadge = levelBadge;
        this.levelNameView = levelNameView;
        this.levelNumView = levelNumView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setExper(boolean exper);
}
