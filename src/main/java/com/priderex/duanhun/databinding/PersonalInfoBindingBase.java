/*
 * Gives the profile screen typed references to its 30 views and to two bindable variables: a click
 * listener and the user shown. A generated subclass passes the views into the protected
 * constructor, which stores each one in a final field. That subclass also implements the two
 * abstract setters, so how the values reach the views is decided there.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Views of the "me" page: the user header (avatar, headwear, nick, id, gender and age,
 * constellation, level badges), the follow, fan and friend counts, the wallet numbers, the
 * banner and the menu entries. The click listener goes to the header and to every entry.
 */
public abstract class PersonalInfoBindingBase extends ViewDataBinding {
    @NonNull
    public final Banner bannerView;
    @NonNull
    public final ImageView headWearImage;
    @NonNull
    public final ImageView charmImage;
    @NonNull
    public final ImageView experImage;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final TextView friendText;
    /**
     * Typed only as View, so it offers no widget-specific calls without a cast.
     */
    @NonNull
    public final View anchorMark;
    @NonNull
    public final RelativeLayout headerView;
    @NonNull
    public final LinearLayout llLevel;
    @NonNull
    public final TextView userIdText;
    @NonNull
    public final TextView attentionText;
    @NonNull
    public final TextView fansText;
    @NonNull
    public final LinearLayout attentionLayout;
    /**
     * bagView and bagLayout are two distinct TextViews despite their near-same names; a change to
     * one does not reach the other.
     */
    @NonNull
    public final TextView bagView;
    /**
     * This field and the other *Layout fields are TextViews, not containers, except
     * attentionLayout and fansLayout, which are LinearLayouts.
     */
    @NonNull
    public final TextView moneyLayout;
    @NonNull
    public final TextView walletLayout;
    @NonNull
    public final TextView giftLayout;
    @NonNull
    public final TextView bagLayout;
    @NonNull
    public final TextView settingLayout;
    @NonNull
    public final LinearLayout fansLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView tvDiamondNum;
    /**
     * genderText and constellationView are SuperTextView, a TextView subclass from the imported
     * library, so plain TextView calls work on them.
     */
    @NonNull
    public final SuperTextView genderText;
    @NonNull
    public final TextView tvGoldNum;
    @NonNull
    public final SuperTextView constellationView;
    @NonNull
    public final TextView friendLayout;
    @NonNull
    public final TextView helpLayout;
    @NonNull
    public final TextView shareLayout;
    @NonNull
    public final TextView blackLayout;
    @NonNull
    public final TextView nickText;

    /**
     * Bindable listener; together with userInfo, it is one of the two variables this layout takes,
     * and the subclass's setter writes it.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    /**
     * Protected so the subclass can read the user while it binds; the type is the core module's
     * user bean.
     */
    @Bindable
    protected UserInfo userInfo;

    /**
     * The argument order is the one listed here, not a grouping by role; each view is stored
     * unchecked in the field of the same name.
     */
    protected PersonalInfoBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Banner bannerView, ImageView headWearImage, ImageView charmImage, ImageView experImage, CircleImageView avatarImage, TextView friendText, View anchorMark, RelativeLayout headerView, LinearLayout llLevel, TextView userIdText, TextView attentionText, TextView fansText, LinearLayout attentionLayout, TextView bagView, TextView moneyLayout, TextView walletLayout, TextView giftLayout, TextView bagLayout, TextView settingLayout, LinearLayout fansLayout, NestedScrollView scrollView, TextView tvDiamondNum, SuperTextView genderText, TextView tvGoldNum, SuperTextView constellationView, TextView friendLayout, TextView helpLayout, TextView shareLayout, TextView blackLayout, TextView nickText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerView = bannerView;
        this.headWearImage = headWearImage;
        this.charmImage = charmImage;
        this.experImage = experImage;
        this.avatarImage = avatarImage;
        this.friendText = friendText;
        this.anchorMark = anchorMark;
        this.headerView = headerView;
        this.llLevel = llLevel;
        this.userIdText = userIdText;
        this.attentionText = attentionText;
        this.fansText = fansText;
        this.attentionLayout = attentionLayout;
        this.bagView = bagView;
        this.moneyLayout = moneyLayout;
        this.walletLayout = walletLayout;
        this.giftLayout = giftLayout;
        this.bagLayout = bagLayout;
        this.settingLayout = settingLayout;
        this.fansLayout = fansLayout;
        this.scrollView = scrollView;
        this.tvDiamondNum = tvDiamondNum;
        this.genderText = genderText;
        this.tvGoldNum = tvGoldNum;
        this.constellationView = constellationView;
        this.friendLayout = friendLayout;
        this.helpLayout = helpLayout;
        this.shareLayout = shareLayout;
        this.blackLayout = blackLayout;
        this.nickText = nickText;
    }

    /**
     * The signature accepts null.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * The field starts as null, and null is also allowed here, so code that reads userInfo cannot
     * assume it has a value.
     */
    public abstract void setUserInfo(@Nullable UserInfo userInfo);
}
