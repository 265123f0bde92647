/*
 * Shows private chat income records as a paged list. initPicker wires a ChatBillsAdapter and
 * starts the first load, and loadData fetches 50 rows per page from BillModel.getChatBills for the
 * inherited pageIndex and time. showIncomeList turns each day's IncomeInfo records into rows.
 * Load-more increments pageIndex, so page 1 rebuilds the list and later pages are appended.
 */
package com.priderex.duanhun.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bills.adapter.ChatBillsAdapter;
import com.priderex.duanhun.databinding.ActivityBillsBinding;
import com.priderex.duanhun.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.priderex.xchat_android_core.bills.BillModel;
import com.priderex.xchat_android_core.bills.bean.BillItemEntity;
import com.priderex.xchat_android_core.bills.bean.IncomeInfo;
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 账单-私聊收入
 */
@ActivityLayout(layout = R.layout.activity_bills)
public class ChatBillsActivity extends BillBaseActivity<ActivityBillsBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.menu_my_auction));
    }

    @Override
    protected void initPicker() {
        super.initPicker();
        adapter = new ChatBillsAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advancing before the fetch keeps pageIndex equal to the page being requested,
                // which the stale-reply check in loadData relies on.
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        final RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // The first fetch starts as soon as the list is wired. hideStatus clears the loading state
        // when page 1 arrives, or the no-data view replaces it.
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Snapshot of page and date. The callback ignores replies whose snapshot no longer
        // matches, so an older request finishing late cannot mix its rows into a list built for
        // another page or date.
        final int requestPage = pageIndex;
        final long requestDate = time;
        BillModel.get().getChatBills(requestPage, 50, requestDate)
                .compose(this.<IncomedResult>bindToLifecycle())
                .subscribe((data, throwable) -> {
                    if (requestPage != pageIndex || requestDate != time) {
                        return;
                    }
                    if (throwable != null) {
                        onLoadError(throwable.getMessage());
                    } else {
                        // Only a successful result is shown. A failed one passes its error text to
                        // onLoadError, and a null result without an exception is ignored.
                        if (data != null && data.isSuccess()) {
                            showIncomeList(data.getData());
                        } else if (data != null) {
                            onLoadError(data.getError());
                        }
                    }
                });
    }


    /**
     * 展示聊天收入
     * <p>
     * 列表项为Map映射   Day（日期）=List&lt;IncomeInfo&gt;
     */
    public void showIncomeList(IncomeListInfo mInCome) {
        swipeRefresh.setRefreshing(false);
        if (mInCome != null) {
            // On page 1 the items list is emptied and set as the adapter's data again before new
            // rows are added. Other pages complete the running load-more.
            if (pageIndex == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String/** Day **/, List<IncomeInfo>>> inComeOf2Person = mInCome.getBillList();
            // 有数据
            if (!inComeOf2Person.isEmpty()) {
                dateText.setVisibility(View.GONE);
                final int startSize = items.size();
                List<BillItemEntity> chargeBillItemEntities = new ArrayList<>();
                // Each row carries the day key it was filed under, so a list of three records for
                // one day produces three rows with that same time. Null or empty day lists add
                // nothing.
                for (int i = 0; i < inComeOf2Person.size(); i++) {
                    Map<String, List<IncomeInfo>> inCome = inComeOf2Person.get(i);
                    for (String key : inCome.keySet()) {
                        List<IncomeInfo> incomeInfoList = inCome.get(key);
                        if (CollectionUtils.isEmpty(incomeInfoList)) {
                            continue;
                        }
                        for (IncomeInfo incomeInfo : incomeInfoList) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mChatInComeInfo = incomeInfo;
                            billItemEntity.time = key;
                            chargeBillItemEntities.add(billItemEntity);
                        }
                    }
                }

                // The page size is 50, so fewer rows on the first page means there is only one
                // page, and load-more is turned off.
                if (chargeBillItemEntities.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }
                if (chargeBillItemEntities.size() == 0) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.addData(chargeBillItemEntities);
                }
            } else {
                // No days at all: page 1 shows the no-data message, and later pages end load-more.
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
