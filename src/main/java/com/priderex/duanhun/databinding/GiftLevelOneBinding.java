/*
 * Abstract data-binding base for a gift notice layout without an enter-room button. Views found by
 * a subclass arrive through the constructor and stay in public final fields, and the subclass
 * implements setBean to take the notice.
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

import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Views of the level one all-service gift notice: giver, receiver, gift name, picture and
 * count. bean is the notice.
 */
public abstract class GiftLevelOneBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGift;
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

    protected GiftLevelOneBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivGift, TextView tvGiftName, TextView tvGiftNum, TextView tvNick, TextView tvTargetNick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivGift = ivGift;
        this.tvGiftName = tvGiftName;
        this.tvGiftNum = tvGiftNum;
        this.tvNick = tvNick;
        this.tvTargetNick = tvTargetNick;
    }

    /**
     * Accepts null, as the annotation allows; what a null bean shows is left to the subclass.
     */
    public abstract void setBean(@Nullable AllServiceGiftProtocol.DataBean bean);
}
