/*
 * Shows the user's gift income bills for a chosen date, with the wallet balance, using the base
 * class's paging and date picker. initPicker() builds the adapter with load-more and calls
 * reload(), which resets to page 1, shows the balance and calls loadData(). Replies are checked
 * against the page and date they were requested for. Each reply is flattened from date-keyed maps
 * into BillItemEntity rows added to the shared items list. onReloadDate() runs the same reload.
 */
package com.priderex.duanhun.bills.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.adapter.GiftIncomeAdapter;
import com.priderex.duanhun.databinding.ActivityBillsGiftBinding;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ActivityLayout(layout = R.layout.activity_bills_gift)
public class BillGiftInComeActivity extends BillBaseActivity<ActivityBillsGiftBinding> {
    private TextView goldNumText;

    @Override
    protected void init() {
        // The title bar is set after the base init, so the views and adapter already exist.
        super.init();
        initTitleBar(getString(R.string.bill_gift_income));
    }

    @Override
    protected void initViews() {
        super.initViews();
        goldNumText = (TextView) findViewById(R.id.tv_gold_num);
    }

    @Override
    protected void initPicker() {
        super.initPicker();
        // The adapter wraps the base class's items list, which the group headers also read.
        adapter = new GiftIncomeAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page; a failure there is rolled back by onLoadError() in the
                // base class.
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        reload();
    }

    private void reload() {
        // Any full reload starts again from page 1 and refreshes the balance before requesting
        // data.
        pageIndex = 1;
        showLoading();
        showBalance();
        loadData();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void loadData() {
        // Captures page and date so a late reply can be matched against the state current when it
        // arrives.
        final int requestPage = pageIndex;
        final long requestDate = time;
        BillModel.get().getGiftIncomeBills(requestPage, 50, requestDate)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // Ignores a reply whose page or date has since changed, such as one still in
                    // flight when the user picked another day.
                    if (requestPage == pageIndex && requestDate == time) {
                        onIncomeResult(result, throwable);
                    }
                });
    }

    /**
     * Errors from the stream and unsuccessful results both go to onLoadError(); a reply with no
     * result and no error does nothing.
     */
    private void onIncomeResult(IncomedResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            onLoadError(throwable.getMessage());
        } else if (result != null && result.isSuccess()) {
            onIncomeList(result.getData());
        } else if (result != null) {
            onLoadError(result.getError());
        }
    }

    private void showBalance() {
        // Uses the wallet info PayModel holds, with no request; when it is null the balance text
        // is left unchanged.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            String goldNumber = "账户余额:" + walletInfo.getGoldNum() +" D币";
            goldNumText.setText(goldNumber);
        }
    }

    public void onIncomeList(IncomeListInfo incomeList) {
        swipeRefresh.setRefreshing(false);
        if (incomeList == null) {
            return;
        }

        // Page 1 clears the shared list and gives the same list back to the adapter, so later
        // pages append to it.
        if (pageIndex == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }

        List<Map<String, List<IncomeInfo>>> dataList = incomeList.getBillList();
        if (!dataList.isEmpty()) {
            dateText.setVisibility(View.GONE);
            int start = items.size();
            List<BillItemEntity> data = new ArrayList<>();
            // Each map key is a date string, and each IncomeInfo under it becomes a type-2 row
            // stamped with that date. For example, two keys holding 3 and 1 entries give 4 rows.
            // Null or empty lists are skipped.
            for (int j = 0; j < dataList.size(); j++) {
                Map<String, List<IncomeInfo>> map = dataList.get(j);
                Set<String> keys = map.keySet();
                for (String time : keys) {
                    List<IncomeInfo> giftIncomeInfoList = map.get(time);
                    if (CollectionUtils.isEmpty(giftIncomeInfoList)) {
                        continue;
                    }
                    for (IncomeInfo info : giftIncomeInfoList) {
                        BillItemEntity item = new BillItemEntity(2);
                        item.mGiftInComeInfo = info;
                        item.time = time;
                        data.add(item);
                    }
                }
            }

            // A first page shorter than 50 rows means no further pages are requested.
            if (data.size() < 50 && pageIndex == 1) {
                adapter.setEnableLoadMore(false);
            }

            // Rows from maps that held only empty lists count as none, so paging ends here too.
            if (data.size() == 0) {
                adapter.loadMoreEnd(true);
                return;
            }

            adapter.addData(data);
        } else {
            // No bill groups at all: the first page shows the no-data view, and a later page ends
            // load-more.
            if (this.pageIndex == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void initTitleBar(String title) {
        // Uses a local title bar reference and adds no action, unlike the expense screen.
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setDivider(null);
            titleBar.setTitleColor(getResources().getColor(R.color.project_main_text_color));
            titleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // After the base reload handling, runs a full page-1 reload with the balance refreshed.
        reload();
    }
}
