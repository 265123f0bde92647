/*
 * Binds red packet rows from mRedBagInfo into list_charge_bills_item, the layout also used for
 * recharge rows. The type text goes in tv_gold, the amount as "+" packetNum "元" goes in tv_money,
 * and the formatted creation time goes in tv_charge_time.
 */
package com.priderex.duanhun.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.RedBagInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {

    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindInfo(BaseViewHolder holder, BillItemEntity billItemEntity) {
        RedBagInfo infoBean = billItemEntity.mRedBagInfo;
        if (null == infoBean) return;
        // For example, packetNum 5 shows as "+5元".
        holder.setText(R.id.tv_gold, infoBean.getTypeStr())
                .setText(R.id.tv_money, "+" + infoBean.getPacketNum() + "元")
                .setText(R.id.tv_charge_time, DateUtils.formatDate(infoBean.getCreateTime()));
    }
}
