/*
 * Abstract data-binding base for the largest gift notice layout, which adds a background card with
 * close, give and go image views around a message row. A subclass passes in the views it found,
 * and they are kept here in public final fields for screens to wire up. The subclass also
 * implements setBean to take the notice. No listener is set on any view here.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Views of the level three all-service gift notice: the background card with its close,
 * give and go buttons, and the sliding message (giver, receiver, gift). bean is the notice.
 */
public abstract class GiftLevelThreeBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout backgroundView;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivGift;
    @NonNull
    public final ImageView ivGive;
    @NonNull
    public final ImageView ivGoto;
    @NonNull
    public final LinearLayout messageView;
    @NonNull
    public final TextView tvGiftName;
    @NonNull
    public final TextView tvGiftNum;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvTargetNick;

    @Bindable
    protected AllServiceGiftProtocol.DataBean mBean;

    /**
     * super receives _localFieldCount, the number of observable fields the base class tracks; each
     * view is then stored as given, without a null check.
     */
    protected GiftLevelThreeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout backgroundView, ImageView ivClose, ImageView ivGift, ImageView ivGive, ImageView ivGoto, LinearLayout messageView, TextView tvGiftName, TextView tvGiftNum, TextView tvNick, TextView tvTargetNick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.ivClose = ivClose;
        this.ivGift = ivGift;
        this.ivGive = ivGive;
        this.ivGoto = ivGoto;
        this.messageView = messageView;
        this.tvGiftName = tvGiftName;
        this.tvGiftNum = tvGiftNum;
        this.tvNick = tvNick;
        this.tvTargetNick = tvTargetNick;
    }

    public abstract void setBean(@Nullable AllServiceGiftProtocol.DataBean bean);
}
