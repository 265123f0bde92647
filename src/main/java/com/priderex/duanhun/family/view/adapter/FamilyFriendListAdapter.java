/*
 * Fills a friend list row from a UserInfo with the same fields and rules as the fan list:
 * nickname, a description shown only when non-empty, avatar, gender icon, and charm and experience
 * badges, each hidden when its URL is missing. convert delegates to bindFriendItem. Unlike the fan
 * adapter, images load with the context handed to the constructor rather than the inherited one.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class FamilyFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * Passed to every ImageLoader call in bindFriendItem.
     */
    private Context context;

    public FamilyFriendListAdapter(Context context, @Nullable List<UserInfo> data) {
        super(R.layout.family_list_item_friend, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindFriendItem(helper, item);
    }

    protected void bindFriendItem(BaseViewHolder helper, UserInfo userInfo) {
        // A null entry returns before any view is touched.
        if (userInfo == null) {
            return;
        }

        TextView userName = (TextView) helper.getView(R.id.tv_userName);
        userName.setText(userInfo.getNick());

        TextView userDesc = (TextView) helper.getView(R.id.tv_user_desc);
        // Null and empty descriptions are both hidden with GONE, so they take no space in the row.
        if (TextUtils.isEmpty(userInfo.getUserDesc())) {
            userDesc.setVisibility(View.GONE);
        } else {
            userDesc.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_user_desc, userInfo.getUserDesc());
        }

        ImageLoader.loadAvatar(context, userInfo.getAvatar(), (ImageView) helper.getView(R.id.avatar_view));

        ImageView gander = (ImageView) helper.getView(R.id.iv_user_gander);
        if (userInfo.getGender() != 0) {//0未知1男2女
            gander.setVisibility(View.VISIBLE);
            // Any nonzero gender other than 1 gets the women icon.
            gander.setImageResource(userInfo.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            gander.setVisibility(View.GONE);
        }

        // userLevelVo may be null, so both badge checks test it before reading a URL. Each badge
        // is decided on its own, so one can show while the other is hidden.
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        ImageView charmNo = (ImageView) helper.getView(R.id.iv_user_charm_level);
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
            ImageLoader.loadImageSimple(context, userLevelVo.getCharmUrl(), charmNo);
            charmNo.setVisibility(View.VISIBLE);
        } else {
            charmNo.setVisibility(View.GONE);
        }

        ImageView levelNo = (ImageView) helper.getView(R.id.iv_user_level);
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            levelNo.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(context, userLevelVo.getExperUrl(), levelNo);
        } else {
            levelNo.setVisibility(View.GONE);
        }

    }
}
