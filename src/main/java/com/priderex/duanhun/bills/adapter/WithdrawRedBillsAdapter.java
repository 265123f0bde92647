/*
 * Binds red packet withdrawal rows from mRedBagInfo, writing "提现", packetNum and "D币", followed by
 * the formatted creation date.
 */
package com.priderex.duanhun.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.RedBagInfo;
import com.priderex.xchat_android_library.utils.DateUtils;

public class WithdrawRedBillsAdapter extends BillBaseAdapter {
    @Override
    public void bindInfo(BaseViewHolder holder, BillItemEntity billItemEntity) {
        RedBagInfo infoBean = billItemEntity.mRedBagInfo;
        if (null == infoBean) return;
        holder.setText(R.id.tv_diamondNum, "提现" + infoBean.getPacketNum() + "D币")
                .setText(R.id.tv_date, DateUtils.formatDate(infoBean.getCreateTime()));
    }

    /**
     * Being protected, the constructor can only be called from subclasses or from classes in this
     * package, and it passes null as the starting data.
     */
    protected WithdrawRedBillsAdapter() {
        super(null);
    }
}
