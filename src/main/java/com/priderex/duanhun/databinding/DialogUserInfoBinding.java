/*
 * Declares the user card's views as public fields, along with two bindable variables: a click
 * listener and the user shown. A subclass passes the inflated views into the constructor and
 * implements the two setters. @Bindable marks both variables so that a change to them can be
 * reported through property change notifications.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Views of the user card: avatar, nick, user number, gender and age, the follow and message
 * buttons, and the container of the menu grid and the mic list. userInfo is the user shown.
 */
public abstract class DialogUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView attentionBtn;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final SuperTextView genderAgeView;
    @NonNull
    public final FrameLayout menuContainer;
    @NonNull
    public final FlexboxLayout menuFlexbox;
    @NonNull
    public final TextView messageBtn;
    @NonNull
    public final RecyclerView micRecyclerView;
    @NonNull
    public final RelativeLayout rlBg;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvUserId;

    /**
     * Protected so that the subclass implementing setClick can store the listener it is given.
     */
    @Bindable
    protected View.OnClickListener mClick;
    /**
     * May hold null, since setUserInfo accepts null.
     */
    @Bindable
    protected UserInfo mUserInfo;

    protected DialogUserInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView attentionBtn, CircleImageView avatar, SuperTextView genderAgeView, FrameLayout menuContainer, FlexboxLayout menuFlexbox, TextView messageBtn, RecyclerView micRecyclerView, RelativeLayout rlBg, TextView tvNick, TextView tvUserId) {
        // _localFieldCount goes to ViewDataBinding as the number of observable slots that the
        // subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        // The views are stored as passed, with no checks, so the subclass must supply each one.
        this.attentionBtn = attentionBtn;
        this.avatar = avatar;
        this.genderAgeView = genderAgeView;
        this.menuContainer = menuContainer;
        this.menuFlexbox = menuFlexbox;
        this.messageBtn = messageBtn;
        this.micRecyclerView = micRecyclerView;
        this.rlBg = rlBg;
        this.tvNick = tvNick;
        this.tvUserId = tvUserId;
    }

    /**
     * Abstract, so each concrete binding decides which views the listener reaches.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);

    public abstract void setUserInfo(@Nullable UserInfo userInfo);
}
