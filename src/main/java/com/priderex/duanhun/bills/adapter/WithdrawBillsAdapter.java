/*
 * Binds withdrawal rows from mWithdrawInfo into list_withdraw_bills_item, showing the formatted
 * record date, the withdrawn amount between "提现" and "D钻", and the actual amount as "+" and "元".
 */
package com.priderex.duanhun.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public class WithdrawBillsAdapter extends BillBaseAdapter {

    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_withdraw_bills_item);
    }

    @Override
    public void bindInfo(BaseViewHolder holder, BillItemEntity billItemEntity) {
        IncomeInfo infoBean = billItemEntity.mWithdrawInfo;
        if (null == infoBean) return;
        // Two separate figures are shown; for example, amount 100 and actualAmount 10 give
        // "提现100D钻" and "+10元".
        holder.setText(R.id.tv_date, DateUtils.formatDate(infoBean.getRecordTime()))
                .setText(R.id.tv_diamondNum, "提现" + infoBean.getAmount() + "D钻")
                .setText(R.id.tv_money, "+" + infoBean.getActualAmount() + "元");
    }
}
