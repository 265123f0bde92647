/*
 * Binds rows of a followed-users list from AttentionInfo: nickname, fan count, avatar, online
 * marker, gender icon and level badges. For a non-null item, every optional view is set visible or
 * gone on each bind, so recycled rows do not keep an earlier user's state.
 */
package com.priderex.duanhun.family.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class FamilyAttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public FamilyAttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.family_attention_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindAttentionItem(helper, item);
    }

    protected void bindAttentionItem(final BaseViewHolder baseViewHolder, AttentionInfo item) {
        // A null item leaves the holder's views exactly as they were.
        if (item == null) {
            return;
        }
        // The divider is hidden only on the row whose layout position equals getItemCount() - 1;
        // with 5 items, position 4 has no line. The online marker shows whenever getUserInRoom
        // returns a non-null value.
        baseViewHolder.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_fans_count, "粉丝:" + String.valueOf(item.getFansNum()))
                .setVisible(R.id.view_line, baseViewHolder.getLayoutPosition() != getItemCount() - 1)
                .setVisible(R.id.online, item.getUserInRoom() != null);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) baseViewHolder.getView(R.id.avatar_view));
        ImageView ivUserGander = baseViewHolder.getView(R.id.iv_user_gander);
        // Gender 0 hides the icon; 1 shows icon_man, and any other value shows icon_women.
        if (item.getGender() != 0) {
            ivUserGander.setVisibility(View.VISIBLE);
            ivUserGander.setImageResource(item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            ivUserGander.setVisibility(View.GONE);
        }

        UserLevelVo userLevelVo = item.getUserLevelVo();
        ImageView ivUserCharmLevel = baseViewHolder.getView(R.id.iv_user_charm_level);
        // Each badge needs both a level object and a non-empty URL; if either is missing, the
        // badge is hidden.
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
            ImageLoader.loadImageSimple(mContext, userLevelVo.getCharmUrl(), ivUserCharmLevel);
            ivUserCharmLevel.setVisibility(View.VISIBLE);
        } else {
            ivUserCharmLevel.setVisibility(View.GONE);
        }

        ImageView ivUserLevel = baseViewHolder.getView(R.id.iv_user_level);
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(mContext, userLevelVo.getExperUrl(), ivUserLevel);
        } else {
            ivUserLevel.setVisibility(View.GONE);
        }
    }
}
