/*
 * Connects a PersonalHomepageActivity to the views of its inflated layout and later disconnects
 * it. The constructor resolves each view by resource id under the given root view and writes it
 * straight into the activity's fields, so it must run after the layout exists and before the
 * activity reads those fields. unbind reverses this by nulling the same fields. It may be called
 * only once per binding object, because the stored target is cleared on the first call.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds the one activity whose fields it fills, and the Unbinder interface lets the owner release
 * the bindings without knowing the field list.
 */
public class PersonalHomepageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind call, and its null state is what marks the
     * bindings as already released.
     */
    private PersonalHomepageActivity target;

    /**
     * Every lookup goes through findRequiredViewAsType, which throws when the id is absent under
     * source or the view is not of the requested class. The quoted field name is used only to
     * build that error message. A failure part way through leaves the earlier fields assigned and
     * the later ones untouched.
     */
    @UiThread
    public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target, View source) {
        this.target = target;

        target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.bottom_view_layout, "field 'mBottomViewLayout'", LinearLayout.class);
        target.mSendMsgButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_msg_layout, "field 'mSendMsgButtonLayout'", RelativeLayout.class);
        target.mAttentionButtonLayout = Utils.findRequiredViewAsType(source, R.id.attention_layout, "field 'mAttentionButtonLayout'", RelativeLayout.class);
        target.mAttentionButtonImg = Utils.findRequiredViewAsType(source, R.id.attention_img, "field 'mAttentionButtonImg'", ImageView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mAvatarLayout = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mAvatarLayout'", RelativeLayout.class);
        // The avatar lookup casts to the app's CircleImageView, so the layout must declare that
        // widget, or a subclass of it, under iv_avatar.
        target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImage'", CircleImageView.class);
        target.mAvatarHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_avatar_head_wear, "field 'mAvatarHeadWear'", ImageView.class);
        target.mUserTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_tag, "field 'mUserTagLayout'", LinearLayout.class);
        target.mUserTagOfficial = Utils.findRequiredViewAsType(source, R.id.tv_user_tag_official, "field 'mUserTagOfficial'", ImageView.class);
        target.mUserTagNew = Utils.findRequiredViewAsType(source, R.id.iv_user_tag_new, "field 'mUserTagNew'", ImageView.class);
        target.mUserNickTV = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'mUserNickTV'", TextView.class);
        target.mUerIDTV = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mUerIDTV'", TextView.class);
        target.mLevelLayout = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLevelLayout'", LinearLayout.class);
        target.mLevelExperImage = Utils.findRequiredViewAsType(source, R.id.iv_level_exper, "field 'mLevelExperImage'", ImageView.class);
        target.mLevelCharmImage = Utils.findRequiredViewAsType(source, R.id.iv_level_charm, "field 'mLevelCharmImage'", ImageView.class);
        target.mConstellationText = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellationText'", TextView.class);
        target.mAgeText = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeText'", TextView.class);
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mUserInfoLayout'", LinearLayout.class);
        target.mUserInfoAttentionLayout = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mUserInfoAttentionLayout'", LinearLayout.class);
        target.mUserInfoAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'mUserInfoAttentionText'", TextView.class);
        target.mUserInfoFansLayout = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'mUserInfoFansLayout'", LinearLayout.class);
        target.mUserInfoFansText = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mUserInfoFansText'", TextView.class);
        // tv_user_where and tv_user_room are cast to TextView, so despite the Layout suffix these
        // two fields hold text views, and the layout must declare them as TextView or a subclass.
        target.mUserInfoWhereLayout = Utils.findRequiredViewAsType(source, R.id.tv_user_where, "field 'mUserInfoWhereLayout'", TextView.class);
        target.mUserInfoRoomLayout = Utils.findRequiredViewAsType(source, R.id.tv_user_room, "field 'mUserInfoRoomLayout'", TextView.class);
        // The pager and its indicator are only looked up here, and nothing in this binding
        // connects one to the other.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_personal_homepage, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mToolBarLayout'", RelativeLayout.class);
        target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        target.mMoreImage = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mMoreImage'", ImageView.class);
        // Both SVGA players are required lookups, so the layout must contain svga_float_screen and
        // user_info_svga_car or construction fails.
        target.mSVGAFloatScreenView = Utils.findRequiredViewAsType(source, R.id.svga_float_screen, "field 'mSVGAFloatScreenView'", SVGAImageView.class);
        target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.user_info_svga_car, "field 'mSVGAImageView'", SVGAImageView.class);
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    }

    /**
     * Marked CallSuper so any subclass override must still run this body, otherwise the activity
     * fields would keep their view references.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reading the field into a local first lets the stored target be cleared before the
        // individual fields are reset.
        PersonalHomepageActivity target = this.target;
        // A second call finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping this reference means the binding object no longer keeps the activity reachable,
        // even if the binding itself is still held.
        this.target = null;

        // Every field set in the constructor is reset here in the same order, so a field added to
        // one list must also be added to the other, or it will keep its view after unbinding.
        target.mBottomViewLayout = null;
        target.mSendMsgButtonLayout = null;
        target.mAttentionButtonLayout = null;
        target.mAttentionButtonImg = null;
        target.mAppBarLayout = null;
        target.mAvatarLayout = null;
        target.mAvatarImage = null;
        target.mAvatarHeadWear = null;
        target.mUserTagLayout = null;
        target.mUserTagOfficial = null;
        target.mUserTagNew = null;
        target.mUserNickTV = null;
        target.mUerIDTV = null;
        target.mLevelLayout = null;
        target.mLevelExperImage = null;
        target.mLevelCharmImage = null;
        target.mConstellationText = null;
        target.mAgeText = null;
        target.mUserInfoLayout = null;
        target.mUserInfoAttentionLayout = null;
        target.mUserInfoAttentionText = null;
        target.mUserInfoFansLayout = null;
        target.mUserInfoFansText = null;
        target.mUserInfoWhereLayout = null;
        target.mUserInfoRoomLayout = null;
        target.mViewPager = null;
        target.mMagicIndicator = null;
        target.mToolBarLayout = null;
        target.mBackImage = null;
        target.mTitleText = null;
        target.mMoreImage = null;
        target.mSVGAFloatScreenView = null;
        target.mSVGAImageView = null;
        target.iv_bg = null;
    }
}
