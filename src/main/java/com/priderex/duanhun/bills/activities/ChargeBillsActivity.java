/*
 * Shows the user's recharge records as a paged list, with a title bar action that opens the
 * recharge screen. initPicker builds the adapter and starts the first load. loadData requests one
 * page of 50 rows for the inherited pageIndex and time, and showExpendList flattens the returned
 * per-day maps into list rows. Scrolling to the end increments pageIndex and loads again, so page
 * 1 replaces the list and later pages append to it.
 */
package com.priderex.duanhun.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.adapter.ChargeBillsAdapter;
import com.priderex.duanhun.databinding.ActivityBillsBinding;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.ExpendInfo;
import com.priderex.xchat_android_core.bills.bean.ExpendListInfo;
import com.priderex.xchat_android_core.bills.result.ChargeResult;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 账单-充值记录
 */
@ActivityLayout(layout = R.layout.activity_bills)
public class ChargeBillsActivity extends BillBaseActivity<ActivityBillsBinding> {
    /**
     * Found in initTitleBar, which also adds the recharge action to it.
     */
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_charge));
    }

    @Override
    protected void initPicker() {
        super.initPicker();
        adapter = new ChargeBillsAdapter(items);
        // Each load-more request advances pageIndex by one before fetching, so loadData asks for
        // the page after the last one shown.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        final RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // The loading state shown here is cleared by hideStatus when page 1 arrives, or replaced
        // by the no-data view.
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Captures the page and filter date at request time. If either has changed before the
        // reply arrives, for example because the user picked another date or scrolled further, the
        // reply is dropped so it cannot overwrite the newer list.
        final int requestPage = pageIndex;
        final long requestDate = time;
        BillModel.get().getBlendBills(requestPage, 50, requestDate)
                .compose(this.<ChargeResult>bindToLifecycle())
                .subscribe((data, throwable) -> {
                    if (requestPage != pageIndex || requestDate != time) {
                        return;
                    }
                    // A transport error and a failed server result both go to onLoadError. A null
                    // result with no exception changes nothing.
                    if (throwable != null) {
                        onLoadError(throwable.getMessage());
                    } else {
                        if (data != null && data.isSuccess()) {
                            showExpendList(data.getData());
                        } else if (data != null) {
                            onLoadError(data.getError());
                        }
                    }
                });
    }


    /**
     * 展示充值消费数据
     * <p>
     * 列表项为Map映射   Day（日期）=List&lt;ExpendInfo&gt;
     */
    public void showExpendList(ExpendListInfo expendOf2Person) {
        // Stops the pull-to-refresh indicator first. A null argument then leaves the list
        // untouched.
        swipeRefresh.setRefreshing(false);
        if (expendOf2Person != null) {
            // Page 1 clears the shared items list and hands it to the adapter again, so a refresh
            // or date change starts from an empty list. Later pages only finish the pending
            // load-more.
            if (pageIndex == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String/** Day **/, List<ExpendInfo>>> mExpendOf2Person = expendOf2Person.getBillList();
            // 有数据
            if (!mExpendOf2Person.isEmpty()) {
                dateText.setVisibility(View.GONE);
                final int startSize = items.size();
                List<BillItemEntity> chargeBillItemEntities = new ArrayList<>();
                // Flattens the nested structure: each list element maps a day string to that day's
                // records, and each record becomes one row tagged with its day key. A map {day A:
                // [r1, r2]} yields two rows, both with time = day A. Days with null or empty lists
                // are skipped.
                for (int i = 0; i < mExpendOf2Person.size(); i++) {
                    Map<String, List<ExpendInfo>> expend = mExpendOf2Person.get(i);
                    for (String key : expend.keySet()) {
                        List<ExpendInfo> expendInfoList = expend.get(key);
                        if (CollectionUtils.isEmpty(expendInfoList)) {
                            continue;
                        }
                        for (ExpendInfo expendInfo : expendInfoList) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mChargeExpendInfo = expendInfo;
                            billItemEntity.time = key;
                            chargeBillItemEntities.add(billItemEntity);
                        }
                    }
                }

                // A first page shorter than the page size of 50 means there is nothing more to
                // fetch, so load-more is switched off. For example, 12 rows on page 1 disable it,
                // while 50 rows leave it on.
                if (chargeBillItemEntities.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }

                // Maps holding only empty days can give zero rows even though the outer list was
                // not empty. In that case load-more is ended instead of adding nothing.
                if (chargeBillItemEntities.size() == 0) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.addData(chargeBillItemEntities);
                }
            } else {
                // An empty outer list shows the no-data view on page 1 and marks the end of paging
                // on later pages.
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
        titleBar = (TitleBar) findViewById(R.id.title_bar);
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
        // Adds a text action on the title bar that opens ChargeActivity, so the user can recharge
        // straight from the record list.
        titleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        titleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(activity, ChargeActivity.class));
            }
        });
    }
}
