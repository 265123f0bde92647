/*
 * Fills a fan list row from a FansInfo with nickname, optional description, avatar, gender icon
 * and two level badges. convert delegates to bindFanItem, which hides each optional view when its
 * data is missing, so a recycled row does not show the previous fan's values there. Images load
 * through ImageLoader with the adapter's inherited mContext, so the constructor takes no context.
 */
package com.priderex.duanhun.family.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class FamilyFansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public FamilyFansViewAdapter(List<FansInfo> data) {
        // Every row uses the single family_fans_list_item layout.
        super(R.layout.family_fans_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        bindFanItem(helper, item);
    }

    protected void bindFanItem(BaseViewHolder helper, FansInfo userInfo) {
        // A null entry returns before any view is touched.
        if (userInfo == null) {
            return;
        }

        TextView userName = (TextView) helper.getView(R.id.tv_userName);
        userName.setText(userInfo.getNick());

        TextView userDesc = (TextView) helper.getView(R.id.tv_user_desc);
        // TextUtils.isEmpty covers both null and an empty string, and either one hides the view
        // instead of leaving a blank line.
        if (TextUtils.isEmpty(userInfo.getUserDesc())) {
            userDesc.setVisibility(View.GONE);
        } else {
            userDesc.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_user_desc, userInfo.getUserDesc());
        }

        ImageLoader.loadAvatar(mContext, userInfo.getAvatar(), (ImageView) helper.getView(R.id.avatar_view));

        ImageView gander = (ImageView) helper.getView(R.id.iv_user_gander);
        if (userInfo.getGender() != 0) {//0未知1男2女
            gander.setVisibility(View.VISIBLE);
            // Any nonzero gender other than 1 gets the women icon.
            gander.setImageResource(userInfo.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            gander.setVisibility(View.GONE);
        }

        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        ImageView charmNo = (ImageView) helper.getView(R.id.iv_user_charm_level);
        // Each badge needs both a level object and a non-empty URL, otherwise it is hidden. An
        // empty charm URL hides only the charm badge, while the level badge can still show.
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
            ImageLoader.loadImageSimple(mContext, userLevelVo.getCharmUrl(), charmNo);
            charmNo.setVisibility(View.VISIBLE);
        } else {
            charmNo.setVisibility(View.GONE);
        }

        ImageView levelNo = (ImageView) helper.getView(R.id.iv_user_level);
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            levelNo.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(mContext, userLevelVo.getExperUrl(), levelNo);
        } else {
            levelNo.setVisibility(View.GONE);
        }

    }
}
