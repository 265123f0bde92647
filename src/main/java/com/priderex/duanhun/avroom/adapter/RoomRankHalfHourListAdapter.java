/*
 * Binds the half-hour room ranking rows from fourth place on: the rank number, the room avatar
 * with a default image, the title, and the total as NumberFormatter shows it.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.fragment.NumberFormatter;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;

/**
 * 半小时房间榜第四名起的列表: 名次、房间头像、房间标题、榜单数值
 */
public class RoomRankHalfHourListAdapter extends BaseQuickAdapter<RoomRankHalfHourRankInfo, BaseViewHolder> {

    /**
     * 前三名在列表上方单独显示, 列表从第四名开始
     */
    private static final int FIRST_RANK = 4;

    private final Context context;

    public RoomRankHalfHourListAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankHalfHourRankInfo item) {
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // The first row after the headers shows 4, the next 5, and so on.
        helper.setText(R.id.tv_room_rank_item_index, String.valueOf(position + FIRST_RANK));
        ImageLoader.loadImageWithDefault(context, item.getAvatar(), (ImageView) helper.getView(R.id.iv_room_rank_item_avatar), true);
        helper.setText(R.id.tv_room_rank_item_title, item.getRoomTitle());
        // A total of 123456 shows as 12.3万; 9999 shows as 9999.
        helper.setText(R.id.tv_room_rank_item_value, NumberFormatter.format(item.getTotalNum()));
    }
}
