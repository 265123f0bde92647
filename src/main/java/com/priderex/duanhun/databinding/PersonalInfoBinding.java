/*
 * Fills a profile screen from a UserInfo and routes clicks from eighteen views to one listener.
 * The public constructor collects 32 views through mapBindings. The private one casts them for the
 * superclass, keeps the RelativeLayout root and the badge ImageView for itself, and clears the
 * binding tags. setUserInfo and setClickListener store their value, set a dirty bit and request a
 * rebind. executeBindings later derives texts, drawables and visibility from the user and pushes
 * them through the ViewAdapter and TextViewBindingAdapter helpers. The user and the listener are
 * tracked by separate bits, so changing one does not reapply the other.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class PersonalInfoBinding extends PersonalInfoBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Bits: 0x1 means the listener changed, 0x2 means the user changed and 0x4 means rebind
     * everything. Combined masks gate the work: 0x6 covers the user-derived views and 0x5 covers
     * the listeners.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView badgeView;

    static {
        // Only views with no binding expression come from this id map, in slots 26 to 31. Slots 1
        // to 25 are tagged views and slot 0 is the root, so the array size passed below is 32.
        sViewsWithIds.put(R.id.scroll_view, 26);
        sViewsWithIds.put(R.id.ll_level, 27);
        sViewsWithIds.put(R.id.banner_top, 28);
        sViewsWithIds.put(R.id.tv_gold_num, 29);
        sViewsWithIds.put(R.id.tv_diamond_num, 30);
        sViewsWithIds.put(R.id.layout_top, 31);
    }

    public PersonalInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private PersonalInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.priderex.duanhun.ui.widget.Banner) bindings[28]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (com.priderex.duanhun.common.widget.CircleImageView) bindings[2]
                , (android.widget.TextView) bindings[14]
                , (android.view.View) bindings[31]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[22]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[24]
                , (android.widget.LinearLayout) bindings[20]
                , (android.support.v4.widget.NestedScrollView) bindings[26]
                , (android.widget.TextView) bindings[30]
                , (com.coorchice.library.SuperTextView) bindings[8]
                , (android.widget.TextView) bindings[29]
                , (com.coorchice.library.SuperTextView) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[4]);
        this.headWearImage.setTag(null);
        this.charmImage.setTag(null);
        this.experImage.setTag(null);
        this.avatarImage.setTag(null);
        this.friendText.setTag(null);
        this.headerView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The badge ImageView is used only for setVisibility in executeBindings, so it is kept as
        // a private field here rather than passed to the superclass.
        this.badgeView = (ImageView) bindings[5];
        this.badgeView.setTag(null);
        this.friendLayout.setTag(null);
        this.fansLayout.setTag(null);
        this.attentionLayout.setTag(null);
        this.moneyLayout.setTag(null);
        this.giftLayout.setTag(null);
        this.walletLayout.setTag(null);
        this.bagLayout.setTag(null);
        this.settingLayout.setTag(null);
        this.helpLayout.setTag(null);
        this.shareLayout.setTag(null);
        this.blackLayout.setTag(null);
        this.genderText.setTag(null);
        this.constellationView.setTag(null);
        this.attentionText.setTag(null);
        this.fansText.setTag(null);
        this.bagView.setTag(null);
        this.userIdText.setTag(null);
        this.nickText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 passes both the 0x6 and the 0x5 tests, so the next pass rebinds the
            // user views and the listeners alike.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 20 goes to the listener and id 1 to the user. A value of the wrong type for its id
        // makes the cast throw ClassCastException.
        if (20 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (1 == variableId) {
            setUserInfo((com.priderex.xchat_android_core.user.bean.UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setUserInfo(@Nullable com.priderex.xchat_android_core.user.bean.UserInfo UserInfo) {
        // A null user is accepted; executeBindings then falls back to zero and null values.
        this.userInfo = UserInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and resetting the flags in one locked step means a setter called while views
            // are being updated triggers another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        UserInfo userInfo = this.userInfo;
        // This is nonzero when the user changed or everything is invalidated. When it is zero, the
        // locals below get placeholders that are never applied, because the apply block tests the
        // same bits.
        long userInfoDirty = dirtyFlags & 0x6L;
        String userInfoCharmUrl;
        int badgeVisibility;
        String userInfoFansNumStr;
        Drawable userIdCopyDrawable;
        Drawable prettyNumberDrawable;
        String userInfoErbanNoStr;
        HeadWearInfo userInfoUserHeadwear;
        String userInfoAvatar;
        String userInfoNick;
        Drawable genderIconDrawable;
        String userInfoFollowNumStr;
        long userInfoBirth;
        Drawable genderBackgroundDrawable;
        String userInfoFriendNumStr;
        String userInfoExperUrl;
        if (userInfoDirty != 0) {
            int userInfoGender;
            UserLevelVo userInfoLevelVo;
            boolean userInfoHasPrettyErbanNo;
            long userInfoErbanNo;
            int userInfoDefUser;
            long userInfoFollowNum;
            long userInfoFansNum;
            // A null user reads as zero counts and id, gender 0 and defUser 0, with no level,
            // headwear, avatar or nick.
            if (userInfo != null) {
                userInfoBirth = userInfo.getBirth();
                userInfoFansNum = userInfo.getFansNum();
                userInfoErbanNo = userInfo.getErbanNo();
                userInfoGender = userInfo.getGender();
                userInfoLevelVo = userInfo.getUserLevelVo();
                userInfoDefUser = userInfo.getDefUser();
                userInfoFollowNum = userInfo.getFollowNum();
                userInfoUserHeadwear = userInfo.getUserHeadwear();
                userInfoAvatar = userInfo.getAvatar();
                userInfoNick = userInfo.getNick();
                userInfoHasPrettyErbanNo = userInfo.isHasPrettyErbanNo();
            } else {
                userInfoErbanNo = 0;
                userInfoFansNum = 0;
                userInfoBirth = 0;
                userInfoFollowNum = 0;
                userInfoGender = 0;
                userInfoLevelVo = null;
                userInfoUserHeadwear = null;
                userInfoAvatar = null;
                userInfoNick = null;
                userInfoHasPrettyErbanNo = false;
                userInfoDefUser = 0;
            }
            if (userInfoDirty != 0) {
                if (userInfoHasPrettyErbanNo) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            boolean userInfoNotNull = userInfo != null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (userInfoNotNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // The count comes first and the label second: a fansNum of 12 yields "12" followed by
            // the main_fan string.
            userInfoFansNumStr = userInfoFansNum + fansText.getResources().getString(R.string.main_fan);
            userInfoFriendNumStr = userInfoFansNum + friendText.getResources().getString(R.string.main_friend);
            // The id text puts the me_user_id_null string before the number, so a null user shows
            // that label followed by 0.
            userInfoErbanNoStr = userIdText.getResources().getString(R.string.me_user_id_null) + userInfoErbanNo;
            // Only gender 1 counts as male. Gender 0, which includes the null-user fallback, and
            // any other value take the female drawables below.
            boolean userInfoMale = userInfoGender == 1;
            // the badge is only shown for users whose defUser is 2
            boolean showBadge = userInfoDefUser == 2;
            userInfoFollowNumStr = userInfoFollowNum + attentionText.getResources().getString(R.string.main_attention);
            // The pretty-number icon goes on the left of the id only when the user has one. The
            // copy icon goes on the right for any non-null user, so a null user shows no copy
            // icon.
            prettyNumberDrawable = userInfoHasPrettyErbanNo ? getDrawableFromResource(userIdText, R.drawable.ic_beautiful_number) : null;
            userIdCopyDrawable = userInfoNotNull ? getDrawableFromResource(userIdText, R.drawable.ic_copy) : null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (userInfoMale) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L;
                } else {
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (showBadge) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // Both level URLs fall back to null when the user has no level object.
            if (userInfoLevelVo != null) {
                userInfoExperUrl = userInfoLevelVo.getExperUrl();
                userInfoCharmUrl = userInfoLevelVo.getCharmUrl();
            } else {
                userInfoCharmUrl = null;
                userInfoExperUrl = null;
            }
            genderBackgroundDrawable = userInfoMale ? getDrawableFromResource(genderText, R.drawable.bg_male)
                    : getDrawableFromResource(genderText, R.drawable.bg_female);
            genderIconDrawable = userInfoMale ? getDrawableFromResource(genderText, R.drawable.ic_male)
                    : getDrawableFromResource(genderText, R.drawable.ic_female);
            // Example: defUser 2 gives VISIBLE and defUser 0 gives GONE. GONE removes the badge
            // from the layout rather than leaving a gap.
            badgeVisibility = showBadge ? View.VISIBLE : View.GONE;
        } else {
            prettyNumberDrawable = null;
            userInfoUserHeadwear = null;
            userInfoExperUrl = null;
            userInfoAvatar = null;
            userInfoFriendNumStr = null;
            genderBackgroundDrawable = null;
            badgeVisibility = 0;
            userInfoBirth = 0;
            genderIconDrawable = null;
            userInfoFollowNumStr = null;
            userInfoFansNumStr = null;
            userInfoCharmUrl = null;
            userIdCopyDrawable = null;
            userInfoErbanNoStr = null;
            userInfoNick = null;
        }

        // Age and constellation both come from the same birth value through the ViewAdapter
        // helpers. Headwear, the level icons and the avatar are also loaded through those helpers.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewAdapter.headWearUrl(this.headWearImage, userInfoUserHeadwear);
            ViewAdapter.setNomalUrl(this.charmImage, userInfoCharmUrl);
            ViewAdapter.setNomalUrl(this.experImage, userInfoExperUrl);
            ViewAdapter.setAvatarUrl(this.avatarImage, userInfoAvatar);
            TextViewBindingAdapter.setText(this.friendText, userInfoFriendNumStr);
            this.badgeView.setVisibility(badgeVisibility);
            ViewAdapter.setAge(this.genderText, userInfoBirth);
            ViewBindingAdapter.setBackground(this.genderText, genderBackgroundDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.genderText, genderIconDrawable);
            ViewAdapter.setConstellation(this.constellationView, userInfoBirth);
            TextViewBindingAdapter.setText(this.attentionText, userInfoFollowNumStr);
            TextViewBindingAdapter.setText(this.fansText, userInfoFansNumStr);
            TextViewBindingAdapter.setDrawableLeft(this.userIdText, prettyNumberDrawable);
            TextViewBindingAdapter.setDrawableRight(this.userIdText, userIdCopyDrawable);
            TextViewBindingAdapter.setText(this.userIdText, userInfoErbanNoStr);
            TextViewBindingAdapter.setText(this.nickText, userInfoNick);
        }
        // Runs only on 0x1 or 0x4, so a new user alone leaves the listeners in place. A null
        // listener is set on every view as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.avatarImage.setOnClickListener(clickListener);
            this.friendText.setOnClickListener(clickListener);
            this.headerView.setOnClickListener(clickListener);
            this.friendLayout.setOnClickListener(clickListener);
            this.fansLayout.setOnClickListener(clickListener);
            this.attentionLayout.setOnClickListener(clickListener);
            this.moneyLayout.setOnClickListener(clickListener);
            this.giftLayout.setOnClickListener(clickListener);
            this.walletLayout.setOnClickListener(clickListener);
            this.bagLayout.setOnClickListener(clickListener);
            this.settingLayout.setOnClickListener(clickListener);
            this.helpLayout.setOnClickListener(clickListener);
            this.shareLayout.setOnClickListener(clickListener);
            this.blackLayout.setOnClickListener(clickListener);
            this.attentionText.setOnClickListener(clickListener);
            this.fansText.setOnClickListener(clickListener);
            this.bagView.setOnClickListener(clickListener);
            this.userIdText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
