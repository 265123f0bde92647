/*
 * Binds recharge bill rows from the item's mChargeExpendInfo into list_charge_bills_item, showing
 * the bill title, the display amount string and the formatted record time; header rows come from
 * BillBaseAdapter.
 */
package com.priderex.duanhun.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.ExpendInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class ChargeBillsAdapter extends BillBaseAdapter {

    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindInfo(BaseViewHolder holder,BillItemEntity item) {
        ExpendInfo expendInfo = item.mChargeExpendInfo;
        // A type 2 item with no charge info is left without its text being set.
        if (null == expendInfo) return;
        holder.setText(R.id.tv_gold, expendInfo.getBillTitle())
                .setText(R.id.tv_money, expendInfo.getShowStr())
                .setText(R.id.tv_charge_time, DateUtils.formatDate(expendInfo.getRecordTime()));
    }
}
