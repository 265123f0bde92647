/*
 * Shows a family member's currency bill records by month, loaded in pages through the presenter.
 * The presenter reports back through onBillsLoaded and onBillError. Each request carries
 * queryTime, a millisecond timestamp held as a string, and the member id read from the intent. The
 * month picker resets queryTime, and so does pull-to-refresh, which sets it back to now. Either
 * reset reloads from the first page. onResume starts a load only when the presenter has no items
 * yet.
 */
package com.priderex.duanhun.family.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.contract.BillView;
import com.priderex.duanhun.family.presenter.FamilyMemberCurrencyPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyCurrencyBillAdapter;
import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.List;

/**
 * 家族成员货币账单明细
 */
@PresenterBinding(presenterClass = FamilyMemberCurrencyPresenter.class)
public class FamilyMemberCurrencyActivity extends BaseMvpActivity<BillView, FamilyMemberCurrencyPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BillView, OnDateSetListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyCurrencyBillAdapter adapter;
    /**
     * Built after the adapter's date listener is set. That is enough, because the listener reads
     * it only when a date header is tapped.
     */
    protected TimePickerDialog.Builder pickerBuilder;
    private String queryTime;
    private long extraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is then sent to the presenter as "0".
        extraId = getIntent().getLongExtra("KEY_EXTRA_1", 0);
        setContentView(R.layout.activity_family_member_currency);
        initTitleBar(getString(R.string.family_currency));
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_family_currency);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this, RecyclerView.VERTICAL, false));
        adapter = new FamilyCurrencyBillAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnDateClickListener(new FamilyCurrencyBillAdapter.OnDateClickListener() {
            @Override
            public void onDateClick() {
                // Builds a new year-month dialog on every tap. Its result arrives in onDateSet.
                pickerBuilder.build().show(getSupportFragmentManager(), "year_month");
            }
        });
        recyclerView.setAdapter(adapter);
        pickerBuilder = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
        // The first load asks for the month that contains the current time.
        queryTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CollectionUtils.isEmpty(getMvpPresenter().getBillItems())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().refreshBillRecords(queryTime, String.valueOf(extraId));
        }
    }

    @Override
    public void onRefresh() {
        // Resets to now, so a refresh drops any month picked earlier.
        queryTime = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().refreshBillRecords(queryTime, String.valueOf(extraId));
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMoreBillRecords(queryTime, String.valueOf(extraId));
    }

    @Override
    public void onBillsLoaded(List<VMBillItemInfo> itemInfos, int page, int total) {
        // Page 1 replaces the adapter data and stops the refresh spinner. Later pages either
        // continue paging when total is positive or end it when total is 0 or less.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(itemInfos);
        } else {
            if (total > 0) {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onBillError(String error) {
        refreshLayout.setRefreshing(false);
        // Runs for both refresh and load-more errors, so it stops the spinner and fails the
        // load-more footer every time.
        adapter.loadMoreFail();
        toast(error);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked time becomes the query for this and later pages, and the list reloads from
        // the first page.
        queryTime = String.valueOf(millseconds);
        getMvpPresenter().refreshBillRecords(queryTime, String.valueOf(extraId));
    }
}
