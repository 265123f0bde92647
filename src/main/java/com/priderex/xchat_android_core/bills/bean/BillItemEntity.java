package com.priderex.xchat_android_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a bill list. itemType 1 is a date header, 2 a record; time is the day key the record
 * was listed under (epoch millis as text). Exactly one of the record fields is set, depending on
 * the list that built the row.
 */
public class BillItemEntity implements MultiItemEntity {

    private int itemType;

    public String time;

    public IncomeInfo mGiftInComeInfo;
    public ExpendInfo mGiftExpendInfo;
    public ExpendInfo mChargeExpendInfo;
    public IncomeInfo mChatInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public RedBagInfo mRedBagInfo;
    public EarningsRecordBean mEarningsRecordInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
