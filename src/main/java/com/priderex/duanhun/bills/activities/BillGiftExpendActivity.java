/*
 * Shows the user's gift expense bills for a chosen date, with the wallet balance and a top-up
 * action in the title bar. initPicker() builds the adapter with infinite load-more, then starts
 * the first page; loadData() asks BillModel for 50 rows per page. Each response is flattened from
 * date-keyed maps into BillItemEntity rows that share the base class's items list. Responses that
 * no longer match the current page and date are dropped.
 */
package com.priderex.duanhun.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.adapter.GiftExpendAdapter;
import com.priderex.duanhun.databinding.ActivityBillsGiftBinding;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.ExpendInfo;
import com.priderex.xchat_android_core.bills.bean.ExpendListInfo;
import com.priderex.xchat_android_core.bills.result.ExpendResult;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ActivityLayout(layout = R.layout.activity_bills_gift)
public class BillGiftExpendActivity extends BillBaseActivity<ActivityBillsGiftBinding> {
    /**
     * Shows the account balance, filled once from the cached wallet info.
     */
    private TextView goldNumText;//金币数量

    @Override
    protected void initViews() {
        super.initViews();
        goldNumText = (TextView) findViewById(R.id.tv_gold_num);
    }

    @Override
    protected void initPicker() {
        // The base version adds the group decoration first; the adapter must then exist before
        // loadData(), because later page failures and completions call into it.
        super.initPicker();
        initTitleBar(getString(R.string.bill_gift_expend));
        adapter = new GiftExpendAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more request moves to the next page; a failure there is rolled back by
                // onLoadError() in the base class.
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        showLoading();
        showBalance();
        loadData();
    }

    private void showBalance() {
        // Reads the wallet info PayModel already holds, with no request; when it is null the
        // balance text is left unchanged.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            String goldNumber = "账户余额:" + walletInfo.getGoldNum() +" D币";
            goldNumText.setText(goldNumber);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void loadData() {
        // Page and date are captured at request time, so a reply can be checked against the state
        // current when it arrives.
        final int requestPage = pageIndex;
        final long requestDate = time;
        BillModel.get().getGiftExpendBills(requestPage, 50, requestDate)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // Drops stale replies. For example, if the user picks a new date while page 2
                    // is loading, time no longer matches and that reply is ignored.
                    if (requestPage == pageIndex && requestDate == time) {
                        onExpendResult(result, throwable);
                    }
                });
    }

    /**
     * A thrown error and a failed result both go to onLoadError(); if both result and throwable
     * are null nothing happens.
     */
    private void onExpendResult(ExpendResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            onLoadError(throwable.getMessage());
        } else if (result != null && result.isSuccess()) {
            onExpendList(result.getData());
        } else if (result != null) {
            onLoadError(result.getError());
        }
    }

    public void onExpendList(ExpendListInfo incomeList) {
        swipeRefresh.setRefreshing(false);
        if (incomeList == null) {
            return;
        }

        // The first page clears the shared list and hands that same list back to the adapter, so
        // later addData() calls extend items.
        if (pageIndex == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }

        List<Map<String, List<ExpendInfo>>> dataList = incomeList.getBillList();
        if (!dataList.isEmpty()) {
            dateText.setVisibility(View.GONE);
            List<BillItemEntity> data = new ArrayList<>();
            int start = items.size();
            // Flattens the response: each map key is a date string, and each ExpendInfo under it
            // becomes one type-2 row carrying that date. For example, [{d1:[a,b]},{d2:[c]}] yields
            // three rows. Empty or null lists are skipped.
            for (int j = 0; j < dataList.size(); j++) {
                Map<String, List<ExpendInfo>> map = dataList.get(j);
                Set<String> keys = map.keySet();
                for (String time : keys) {
                    List<ExpendInfo> giftExpendInfoList = map.get(time);
                    if (CollectionUtils.isEmpty(giftExpendInfoList)) {
                        continue;
                    }
                    for (ExpendInfo info : giftExpendInfoList) {
                        BillItemEntity item = new BillItemEntity(2);
                        item.time = time;
                        item.mGiftExpendInfo = info;
                        data.add(item);
                        Log.d("======1_" + j, time);
                    }
                }
            }

            // A first page with fewer than 50 rows is taken as the whole result, so load-more is
            // turned off.
            if (data.size() < 50 && this.pageIndex == 1) {
                adapter.setEnableLoadMore(false);
            }

            // Maps that held only empty lists produce no rows, and paging is ended the same way as
            // for an empty response.
            if (data.size() == 0) {
                adapter.loadMoreEnd(true);
                return;
            }

            adapter.addData(data);
        } else {
            // An empty first page shows the no-data view; an empty later page just ends paging.
            if (pageIndex == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setDivider(null);
            mTitleBar.setTitleColor(getResources().getColor(R.color.project_main_text_color));
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));

        // Adds a 充值 text action that opens the charge screen.
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(activity, ChargeActivity.class));
            }
        });
    }
}
