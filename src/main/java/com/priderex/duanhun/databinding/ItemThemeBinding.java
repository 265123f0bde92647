/*
 * Abstract base for a theme row binding. It holds the icon ImageView and the name TextView handed
 * in by a subclass constructor, and the BgInfo that the subclass's setBgInfo stores. @Bindable
 * marks mBgInfo as a bindable property. ItemRoomThemeBinding is the subclass that fills all three.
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

import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * Views of a room theme item: the theme icon and its name.
 */
public abstract class ItemThemeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTheme;
    @NonNull
    public final TextView tvName;

    @Bindable
    protected BgInfo mBgInfo;

    protected ItemThemeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivTheme, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTheme = ivTheme;
        this.tvName = tvName;
    }

    public abstract void setBgInfo(@Nullable BgInfo bgInfo);
}
