/*
 * Binds weekly family ranking rows: a cover image with rounded corners, the family name and id, a
 * charm figure and a rank badge. The rank is not stored on the item. It is the item's index in the
 * adapter data, found by matching ids, so the data must be ordered with the leader first. The
 * charm figure for each family below the top compares it with the entry just above it in that same
 * list.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.priderex.xchat_android_library.utils.AmountFormatter;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyWeeklyRankBoardAdapter extends BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder> {
    private Context context;
    /**
     * Passed to Glide's RoundedCorners, which takes the radius in pixels.
     */
    private int cornerRadius =  10;

    public FamilyWeeklyRankBoardAdapter(Context context, @Nullable List<RankingFamilyInfo> data) {
        super(R.layout.item_family_weekly_rank_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingFamilyInfo item) {
       bindRank(helper,item);
    }

    protected void bindRank(BaseViewHolder helper, RankingFamilyInfo rankingFamilyInfo){
        SquareImageView roomCoverImageView = helper.getView(R.id.iv_cover);
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
        GlideApp.with(context).load(rankingFamilyInfo.getIcon()).placeholder(R.drawable.default_cover).transforms(new CenterCrop(), new RoundedCorners(cornerRadius)).into(roomCoverImageView);

        TextView tvRanking = helper.getView(R.id.tv_ranking);
        TextView tvCharm = helper.getView(R.id.tv_charm);
        TextView tvCharmLabel = helper.getView(R.id.tv_charm_label);
        TextView tvFamilyName = helper.getView(R.id.tv_family_name);
        TextView tvFamilyId = helper.getView(R.id.tv_family_id);

        tvFamilyName.setText(rankingFamilyInfo.getName());
        tvFamilyId.setText(String.format(context.getResources().getString(R.string.family_id),rankingFamilyInfo.getId()));

        // A linear scan on every bind, so binding a whole list of n rows costs O(n²) comparisons.
        int currentRank = findRank(getData(),rankingFamilyInfo);
        // the leader shows "No.1", the others their charm gap to the family ranked just above
        if (currentRank==0){
            tvCharmLabel.setVisibility(View.GONE);
            tvCharm.setVisibility(View.VISIBLE);
            tvCharm.setText("No.1");
        } else {
            tvCharmLabel.setVisibility(View.VISIBLE);
            tvCharm.setVisibility(View.VISIBLE);
            // For example, if the family above has 5000 charm and this one 4200, the gap 800 is
            // passed to AmountFormatter.
            tvCharm.setText(AmountFormatter.format(getData().get(currentRank - 1).getFamilyCharm() - rankingFamilyInfo.getFamilyCharm()));
        }

        // Indexes 0 to 2 show medal images with empty text. Other indexes show the one-based rank
        // over a grey circle, so index 3 shows "4".
        if (currentRank==0){
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_1);
            tvRanking.setText("");
        } else if (currentRank==1){
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_2);
            tvRanking.setText("");
        } else if (currentRank==2){
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_3);
            tvRanking.setText("");
        } else {
            tvRanking.setText(String.valueOf(currentRank+1));
            tvRanking.setBackgroundResource(R.drawable.shape_circle_gray_small);
        }

    }

    /**
     * Compares with equals on getId, so the item's id must be non-null. Returns the first matching
     * index, or -1 when no entry matches.
     */
    private int findRank(List<RankingFamilyInfo> roomInfos, RankingFamilyInfo rankingFamilyInfo) {
        for (int i = 0; i < roomInfos.size(); i++) {
            if (rankingFamilyInfo.getId().equals(roomInfos.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}
