/*
 * Binds each rank entry to an avatar. The avatar is framed by a background drawable and a
 * one-character badge, both chosen by ranking type: day, week or total.
 */
package com.priderex.duanhun.user.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;

public class PersonalHomepageRankListAdapter extends BaseQuickAdapter<UserRankInfo, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, UserRankInfo item) {
        bindRank(helper, item);
    }

    protected void bindRank(BaseViewHolder helper, UserRankInfo item) {
        View mBgRank = helper.getView(R.id.bg_rank);
        SuperTextView mTvRank = helper.getView(R.id.tv_rank);

        // Only these three type strings restyle the badge. Any other value leaves the background,
        // text and fill the recycled holder last had, and a null type throws, as any switch on a
        // String does.
        switch (item.getRankingType()) {
            case "day":
                mBgRank.setBackgroundResource(R.drawable.bg_head_one);
                mTvRank.setText("日");
                // Each type pairs its own fixed setSolid value with its own background drawable.
                mTvRank.setSolid(-10103117);
                break;
            case "week":
                mBgRank.setBackgroundResource(R.drawable.bg_head_two);
                mTvRank.setText("周");
                mTvRank.setSolid(-412233);
                break;
            case "total":
                mBgRank.setBackgroundResource(R.drawable.bg_head_three);
                mTvRank.setText("总");
                mTvRank.setSolid(-4747280);
                break;
        }

        ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_rank));
    }

    /**
     * Creates the adapter with layout id 0 and no data. Because it is protected, only subclasses
     * and this package can construct it.
     */
    protected PersonalHomepageRankListAdapter() {
        super(0);
    }
}
