/*
 * Binds chat bill rows from mChatInComeInfo, showing both nicknames joined by "&", the record
 * date, a gold or amount figure with a matching label, and the user and target avatars.
 */
package com.priderex.duanhun.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class ChatBillsAdapter extends BillBaseAdapter {

    public ChatBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_order_bills_item);
    }

    @Override
    public void bindInfo(final BaseViewHolder holder, BillItemEntity item) {
        IncomeInfo incomeInfo = item.mChatInComeInfo;
        if (null == incomeInfo) return;
        // rly_gold is made visible on every bind.
        holder.setVisible(R.id.rly_gold, true)
                .setText(R.id.tv_user_pro, incomeInfo.getTargetNick() + "&" + incomeInfo.getUserNick())
                .setText(R.id.tv_date, DateUtils.formatDate(incomeInfo.getRecordTime()))
                .setText(R.id.tv_gold, incomeInfo.getGoldNum() != 0 ? String.valueOf(incomeInfo.getGoldNum()) : "+" + incomeInfo.getAmount())
                .setText(R.id.tv_bill_type, incomeInfo.getGoldNum() != 0 ? mContext.getString(R.string.gift_expend_gold) : mContext.getString(R.string.gift_income_gold));


        CircleImageView userAvatar = (CircleImageView) holder.getView(R.id.user_avatar);
        CircleImageView proAvatar = (CircleImageView) holder.getView(R.id.pro_avatar);

        // The user's avatar goes into user_avatar and the target's avatar into pro_avatar.
        ImageLoader.loadAvatar(mContext, incomeInfo.getUserAvatar(), userAvatar);
        ImageLoader.loadAvatar(mContext, incomeInfo.getTargetAvatar(), proAvatar);
    }
}
