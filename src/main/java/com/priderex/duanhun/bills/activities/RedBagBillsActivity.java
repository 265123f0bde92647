/*
 * Shows red packet records as a paged list using RedBagBillsAdapter. loadData asks
 * BillModel.getRedBagBills for 50 rows of the inherited pageIndex and time, and showRedBagList
 * expands each day's RedBagInfo records into rows. The load-more listener steps pageIndex and
 * calls loadData again, so page 1 replaces the list and later pages extend it.
 */
package com.priderex.duanhun.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bills.adapter.RedBagBillsAdapter;
import com.priderex.duanhun.databinding.ActivityBillsBinding;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.RedBagInfo;
import com.priderex.xchat_android_core.bills.bean.RedBagListInfo;
import com.priderex.xchat_android_core.bills.result.RedBagResult;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 账单-红包
 */
@ActivityLayout(layout = R.layout.activity_bills)
public class RedBagBillsActivity extends BillBaseActivity<ActivityBillsBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_red));

    }

    @Override
    protected void initPicker() {
        super.initPicker();
        adapter = new RedBagBillsAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex must move before loadData so that the request and its stale-reply
                // check both use the new page.
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        final RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // The first load runs as soon as the list is wired, with the loading state shown until a
        // reply comes back.
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Page and date are fixed for this request. A reply that arrives after either has changed
        // is discarded, so a late answer for an old date or page never lands in the current list.
        final int requestPage = pageIndex;
        final long requestDate = time;
        BillModel.get().getRedBagBills(requestPage, 50, requestDate)
                .compose(this.<RedBagResult>bindToLifecycle())
                .subscribe((data, throwable) -> {
                    if (requestPage != pageIndex || requestDate != time) {
                        return;
                    }
                    if (throwable != null) {
                        onLoadError(throwable.getMessage());
                    } else {
                        if (data != null && data.isSuccess()) {
                            showRedBagList(data.getData());
                        } else if (data != null) {
                            onLoadError(data.getError());
                        }
                    }
                });
    }


    /**
     * 展示红包列表
     * <p>
     * 列表项为Map映射   Day（日期）=List&lt;RedBagInfo&gt;
     */
    public void showRedBagList(RedBagListInfo mRedBags) {
        swipeRefresh.setRefreshing(false);
        if (mRedBags != null) {
            // Page 1 resets the shared items list and rebinds it. Later pages call
            // loadMoreComplete so another load-more can fire.
            if (pageIndex == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String/** Day **/, List<RedBagInfo>>> redBags = mRedBags.getBillList();
            // 有数据
            if (!redBags.isEmpty()) {
                dateText.setVisibility(View.GONE);
                final int startSize = items.size();
                List<BillItemEntity> redBagBillItemEntities = new ArrayList<>();
                // The outer list holds day maps. Each RedBagInfo under a day key becomes its own
                // row holding that key as time, and null or empty day lists are skipped.
                for (int i = 0; i < redBags.size(); i++) {
                    Map<String, List<RedBagInfo>> redBagsMap = redBags.get(i);
                    for (String key : redBagsMap.keySet()) {
                        List<RedBagInfo> redBagInfoList = redBagsMap.get(key);
                        if (CollectionUtils.isEmpty(redBagInfoList)) {
                            continue;
                        }
                        for (RedBagInfo redBagInfo : redBagInfoList) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mRedBagInfo = redBagInfo;
                            billItemEntity.time = key;
                            redBagBillItemEntities.add(billItemEntity);
                        }
                    }
                }
                // The checks run in order. A first page under 50 rows switches load-more off,
                // which also covers an empty first page; otherwise an empty later page ends
                // load-more. In every case the rows, possibly none, are then appended. For
                // example, page 3 with 0 rows ends paging, while page 2 with 40 rows is appended
                // and paging stays on.
                if (redBagBillItemEntities.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                } else if (redBagBillItemEntities.isEmpty()) {
                    adapter.loadMoreEnd(true);
                }
                adapter.addData(redBagBillItemEntities);
            } else {
                // An empty outer list means no days at all: the no-data view on page 1, and the
                // end of paging after that.
                if (pageIndex == 1) {
                    // 没数据
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
