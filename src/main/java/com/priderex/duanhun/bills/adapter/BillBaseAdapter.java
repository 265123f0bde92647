/*
 * Base for the bill list adapters, where each row is either a date header (item type 1, registered
 * here) or a detail row (type 2). Subclasses register the type 2 layout and fill it through
 * bindInfo. convert passes every row to convertEntity, which chooses the case by item type.
 */
package com.priderex.duanhun.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_library.utils.DateUtils;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter<BillItemEntity,BaseViewHolder> {

    public BillBaseAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(1, R.layout.list_income_gift_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemEntity item) {
        convertEntity(helper,item);
    }


    protected void convertEntity(BaseViewHolder helper, BillItemEntity item) {
        // Null rows, and types other than 1 and 2, are left unbound.
        if (null == item) return;
        switch (item.getItemType()) {
            case 1:
                // item.time holds epoch milliseconds as a string, and Long.parseLong throws on
                // non-numeric text; the pattern produces text such as 2020年01月05日.
                helper.setText(R.id.tv_date, DateUtils.format(Long.parseLong(item.time), "yyyy年MM月dd日"));
                break;
            case 2:
                bindInfo(helper,item);
                break;
        }
    }

    public abstract void bindInfo(BaseViewHolder holder,BillItemEntity billItemEntity);
}
