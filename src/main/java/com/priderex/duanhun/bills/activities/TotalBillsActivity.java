/*
 * Bill menu screen listing fourteen BillItemView entries, each opening one kind of record.
 * onCreate sets the layout, binds every entry, then gives all of them this activity as click
 * listener. onClick routes by view id, either to a native bill activity or to
 * CommonWebViewActivity with a URL from UriProvider.
 */
package com.priderex.duanhun.bills.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.bills.widget.BillItemView;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;

/**
 * 总账单
 */
public class TotalBillsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Menu entries, all found in bindItemViews. setItemClickListeners calls a method on each one,
     * so every id must exist in the layout, or that call fails on null.
     */
    private BillItemView incomeItem,
            expendItem,
            chatItem,
            chargeItem,
            withdrawItem,
            luckMoneyItem,
            redBagItem,
            goldPackageItem,
            roomRevenueItem,
            exchangeRecordItem,
            activityRewardItem,
            officialGiveItem,
            abnormalTradingItem,
            magicItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindItemViews, which looks every entry up in it.
        setContentView(R.layout.activity_total_bills);
        initTitleBar(getString(R.string.bill_title));
        // Binding must come before setItemClickListeners, which dereferences each field.
        bindItemViews();
        placeholder();
        setItemClickListeners();

    }

    private void bindItemViews() {
        incomeItem = findViewById(R.id.bill_item_income);
        expendItem = findViewById(R.id.bill_item_expend);
        chatItem = findViewById(R.id.bill_item_chat);
        chargeItem = findViewById(R.id.bill_item_charge);
        withdrawItem = findViewById(R.id.bill_item_withdraw);
        redBagItem = findViewById(R.id.bill_item_red);
        luckMoneyItem = findViewById(R.id.bill_item_luckmoney);
        goldPackageItem = findViewById(R.id.bill_item_gold_package);
        roomRevenueItem = findViewById(R.id.bill_item_room_revenue);
        exchangeRecordItem = findViewById(R.id.bill_item_exchange_record);
        activityRewardItem = findViewById(R.id.bill_item_activity_reward);
        officialGiveItem = findViewById(R.id.bill_item_official_give);
        abnormalTradingItem = findViewById(R.id.bill_item_abnormal_trading);
        magicItem = findViewById(R.id.bill_item_magic);
    }

    private void placeholder() {
    }

    private void setItemClickListeners() {
        // One shared listener serves every entry; onClick tells them apart by view id.
        incomeItem.setOnClickListener(this);
        expendItem.setOnClickListener(this);
        chatItem.setOnClickListener(this);
        chargeItem.setOnClickListener(this);
        withdrawItem.setOnClickListener(this);
        redBagItem.setOnClickListener(this);
        luckMoneyItem.setOnClickListener(this);
        goldPackageItem.setOnClickListener(this);
        roomRevenueItem.setOnClickListener(this);
        exchangeRecordItem.setOnClickListener(this);
        activityRewardItem.setOnClickListener(this);
        officialGiveItem.setOnClickListener(this);
        abnormalTradingItem.setOnClickListener(this);
        magicItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id not listed below falls to the default and does nothing.
        switch (v.getId()) {
            case R.id.bill_item_income://礼物收入
                startActivity(new Intent(this, BillGiftInComeActivity.class));
                break;
            case R.id.bill_item_expend://礼物消费
                startActivity(new Intent(this, BillGiftExpendActivity.class));
                break;
            case R.id.bill_item_chat://私聊收入
                startActivity(new Intent(this, ChatBillsActivity.class));
                break;
            case R.id.bill_item_charge://充值记录
                startActivity(new Intent(this, ChargeBillsActivity.class));
                break;
            case R.id.bill_item_withdraw://提现记录
                startActivity(new Intent(this, WithdrawBillsActivity.class));
                break;
            // The two red packet entries lead to different places: the luckmoney entry opens a web
            // record page, while bill_item_red opens the native RedBagBillsActivity.
            case R.id.bill_item_luckmoney://红包
                CommonWebViewActivity.start(context, UriProvider.getRedBagRecordUrl());
                break;
            case R.id.bill_item_red://红包
                startActivity(new Intent(this, RedBagBillsActivity.class));
                break;
            // Gold package, exchange, activity reward, official gift and abnormal trading records
            // have no native screen. Each opens its page from UriProvider in the shared web view
            // activity.
            case R.id.bill_item_gold_package://零钱明细
                CommonWebViewActivity.start(this, UriProvider.getGoldBagRecordUrl());
                break;
            case R.id.bill_item_magic://魔法表情
                startActivity(new Intent(this, BillMagicInComeActivity.class));
                break;
            case R.id.bill_item_room_revenue://房间收益
                startActivity(new Intent(this, RoomRevenueActivity.class));
                break;
            case R.id.bill_item_exchange_record://兑换记录
                CommonWebViewActivity.start(this, UriProvider.getExchangeRecordUrl());
                break;
            case R.id.bill_item_activity_reward://活动奖励
                CommonWebViewActivity.start(this, UriProvider.getActivityRewardUrl());
                break;
            case R.id.bill_item_official_give://官方赠送
                CommonWebViewActivity.start(this, UriProvider.getOfficialGiveUrl());
                break;
            case R.id.bill_item_abnormal_trading://异常交易
                CommonWebViewActivity.start(this, UriProvider.getAbnormalTradingUrl());
                break;
            default:
                break;
        }
    }
}
