/*
 * Fills list rows with red-packet draw records. Both convert overloads cast the item and delegate
 * to bindDrawRecord. That method loads the avatar, shows the nick, the creation time and the gold
 * amount, and hides the divider on the final row. The one-argument constructor supplies the
 * item_lucky_money_draw_list layout and 16 to the base adapter.
 */
package com.priderex.duanhun.luckymoney.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.luckymoney.RedPacketRecordVosInfo;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LuckyMoneyDrawListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the time of day is shown; records from different days carry no date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public LuckyMoneyDrawListAdapter(int layoutResId, int size, Context context) {
        super(layoutResId, size);
        this.context = context;
    }

    public LuckyMoneyDrawListAdapter(Context context) {
        this(R.layout.item_lucky_money_draw_list, 16, context);
    }


    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        bindDrawRecord(holder, (RedPacketRecordVosInfo) item);
    }

    protected void bindDrawRecord(BindingViewHolder helper, RedPacketRecordVosInfo record) {
        HeadImageView headImageView = helper.getView(R.id.iv_avatar);
        TextView tvNick = helper.getView(R.id.tv_name);
        TextView tvTimestamp = helper.getView(R.id.tv_time);
        TextView tvAmount = helper.getView(R.id.tv_member_amount);

        ImageLoader.loadImageWithDefault(context, record.getAvatar(), headImageView, true);

        tvNick.setText(record.getNick());
        // getCreateTime is passed to Date(long), so it is read as epoch milliseconds.
        tvTimestamp.setText(dateFormat.format(new Date(record.getCreateTime())));
        tvAmount.setText(" +" + record.getGoldAmount());
        // The divider is hidden only when indexOf finds the record at the last index. For example,
        // in a 3-item list the record at index 2 gets GONE and indices 0 and 1 get VISIBLE.
        // VISIBLE is set explicitly because recycled rows keep the previous state. indexOf uses
        // equals, so a duplicate of the final record matches its first copy instead.
        if (mData != null && mData.size() > 0 && mData.indexOf(record) == mData.size() - 1) {
            helper.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.diver).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDrawRecord((BindingViewHolder) helper, (RedPacketRecordVosInfo) item);
    }
}
