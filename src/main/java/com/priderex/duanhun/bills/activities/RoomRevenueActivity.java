/*
 * Shows room earnings records as a paged list, with the current wallet balance above it.
 * loadFirstPage resets to page 1, shows the balance and fetches. loadData requests 50 records per
 * page from BillModel.getEarningsRecord for the inherited pageIndex and time, and showEarningsList
 * turns each record into one row keyed by the start of its day in GMT+8. Load-more advances
 * pageIndex, and a date reload from the base class starts again from page 1.
 */
package com.priderex.duanhun.bills.activities;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.adapter.RoomRevenueAdapter;
import com.priderex.duanhun.databinding.ActivityBillsGiftBinding;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.EarningsRecordBean;
import com.priderex.xchat_android_core.bills.bean.EarningsRecordInfo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 账单-房间收益
 */
@ActivityLayout(layout = R.layout.activity_bills_gift)
public class RoomRevenueActivity extends BillBaseActivity<ActivityBillsGiftBinding> {
    /**
     * Balance label from the gift bills layout, written by showWalletBalance.
     */
    private TextView goldNumText;

    @Override
    protected void init() {
        super.init();
        initTitleBar(getString(R.string.bill_room_revenue));
    }

    @Override
    protected void initViews() {
        super.initViews();
        goldNumText = findViewById(R.id.tv_gold_num);
    }

    @Override
    protected void initPicker() {
        super.initPicker();
        adapter = new RoomRevenueAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Steps to the next page before fetching, so the stale-reply check in loadData
                // compares against the page actually requested.
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        final RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        loadFirstPage();
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // Resetting pageIndex lets onReloadDate reuse this path after load-more has moved past
        // page 1.
        pageIndex = 1;
        showLoading();
        // The balance is read synchronously from PayModel here and is refreshed only when the
        // first page is loaded again.
        showWalletBalance();
        loadData();
    }


    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Snapshot of page and date. Replies to a request made for another page or date are
        // dropped in the callback, so they cannot overwrite the current list.
        final int requestPage = pageIndex;
        final long requestDate = time;
        BillModel.get().getEarningsRecord(requestPage, 50, requestDate)
                .compose(this.<ServiceResult>bindToLifecycle())
                .subscribe((data, throwable) -> {
                    if (requestPage != pageIndex || requestDate != time) {
                        return;
                    }
                    if (throwable != null) {
                        onLoadError(throwable.getMessage());
                    } else {
                        if (data != null && data.isSuccess()) {
                            // ServiceResult is used without a type argument, so getData is cast to
                            // EarningsRecordInfo before display.
                            showEarningsList((EarningsRecordInfo) data.getData());
                        } else if (data != null) {
                            onLoadError(data.getError());
                        }
                    }
                });
    }

    private void showWalletBalance() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        // When PayModel holds no wallet info, the label keeps whatever text it already had.
        if (walletInfo != null) {
            goldNumText.setText("账户余额:" + walletInfo.getGoldNum() + " D币");
        }
    }

    /**
     * 展示房间收益数据
     */
    public void showEarningsList(EarningsRecordInfo mEarningsOf2Person) {
        swipeRefresh.setRefreshing(false);
        if (mEarningsOf2Person != null) {
            // Page 1 empties and rebinds the items list. Later pages finish the pending load-more.
            if (pageIndex == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<EarningsRecordBean> list = mEarningsOf2Person.data;
            // 有数据
            if (!list.isEmpty()) {
                dateText.setVisibility(View.GONE);
                List<BillItemEntity> earningsRecordBeans = new ArrayList<>();
                // Records arrive as a flat list, so each record's day is computed from its
                // createTime. The empty zone id makes toDayStartMillis use GMT+8, and the result
                // is stored as a decimal string. For example, 100,000,000 plus 28,800,000 is
                // 128,800,000, which truncates to 86,400,000, and minus 28,800,000 gives
                // "57600000". The local time here is the row's day, not the inherited date filter.
                for (int i = 0; i < list.size(); i++) {
                    BillItemEntity billItemEntity = new BillItemEntity(2);
                    long time = toDayStartMillis(list.get(i).createTime, "");
                    billItemEntity.time = time + "";
                    billItemEntity.mEarningsRecordInfo = list.get(i);
                    earningsRecordBeans.add(billItemEntity);
                }
                // The page size is 50, so a shorter first page means there is nothing more to
                // load, and load-more is disabled.
                if (earningsRecordBeans.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }
                if (earningsRecordBeans.size() == 0) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.addData(earningsRecordBeans);
                }
            } else {
                // An empty record list shows the no-data view on page 1 and ends paging on later
                // pages.
                if (pageIndex == 1) {
                    // 没数据
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

    @Override
    public void initTitleBar(String title) {
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setDivider(null);
            titleBar.setTitleColor(getResources().getColor(R.color.project_main_text_color));
            titleBar.setLeftImageResource(R.drawable.arrow_left_white);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 取当天零点的毫秒值，时区为空时按 GMT+8 计算
     */
    private long toDayStartMillis(long millis, String timeZoneId) {
        // A null or empty id falls back to GMT+8. Any other id goes to TimeZone.getTimeZone as
        // given, which yields GMT for an id it does not recognise.
        TimeZone timeZone = TimeZone.getTimeZone(TextUtils.isEmpty(timeZoneId) ? "GMT+8" : timeZoneId);
        // Adds the raw offset, truncates to a local day, then subtracts the offset again. The
        // raw offset ignores daylight saving.
        // Example: 90,000,000 (01:00 UTC on day 1) plus 28,800,000 for GMT+8 is 118,800,000,
        // which truncates to 86,400,000, and minus 28,800,000 gives 57,600,000, which is
        // 00:00 GMT+8 on day 1.
        long offset = timeZone.getRawOffset();
        long localMillis = millis + offset;
        return localMillis - localMillis % TimeUnit.DAYS.toMillis(1L) - offset;
    }

    @Override
    public void onReloadDate() {
        // After the base class handles the new date, this reloads from page 1 and refreshes the
        // balance.
        super.onReloadDate();
        loadFirstPage();
    }
}
