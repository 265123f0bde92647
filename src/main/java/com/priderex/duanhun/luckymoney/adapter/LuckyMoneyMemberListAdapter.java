/*
 * Fills rows with lucky-money member entries. It shows the avatar, nick and time, a luckiest
 * marker only for the flagged member, the amount as a bare number and the current user's family
 * coin name. Both convert overloads cast the item and delegate to bindMember. The divider is
 * hidden on the last row.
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
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyUserInfo;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LuckyMoneyMemberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The pattern shows only hours, minutes and seconds of getCreateTime.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public LuckyMoneyMemberListAdapter(int layoutResId, int size, Context context) {
        super(layoutResId, size);
        this.context = context;
    }

    public LuckyMoneyMemberListAdapter(Context context) {
        this(R.layout.item_lucky_money_member_list, 16, context);
    }

    protected void bindMember(BindingViewHolder helper, LuckyMoneyUserInfo luckyMoneyUserInfo) {
        HeadImageView headImageView = helper.getView(R.id.iv_avatar);
        TextView tvNick = helper.getView(R.id.tv_name);
        TextView tvTimestamp = helper.getView(R.id.tv_timestamp);
        TextView tvAmount = helper.getView(R.id.tv_member_amount);

        ImageLoader.loadImageWithDefault(context, luckyMoneyUserInfo.getAvatar(),
                headImageView, true);

        tvNick.setText(luckyMoneyUserInfo.getNick());
        tvTimestamp.setText(dateFormat.format(new Date(luckyMoneyUserInfo.getCreateTime())));
        // The luckiest badge follows the per-item flag and is reset on every bind, so recycled
        // rows do not keep it.
        helper.setVisible(R.id.tv_luckiest, luckyMoneyUserInfo.isLuckiest());
        tvAmount.setText(String.valueOf(luckyMoneyUserInfo.getAmount()));
        // getMyFamily() is dereferenced directly, so binding requires the current user's family
        // info to be present.
        helper.setText(R.id.tv_coin_name, FamilyModel.Instance().getMyFamily().getMoneyName());

        // The divider is hidden only when indexOf finds this member at the last index. indexOf
        // uses equals, so a duplicate of the final member matches its earlier copy instead.
        if (mData != null && mData.size() > 0 && mData.indexOf(luckyMoneyUserInfo) == mData.size() - 1) {
            helper.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.diver).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember((BindingViewHolder) helper, (LuckyMoneyUserInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindMember(helper, (LuckyMoneyUserInfo) item);
    }
}
