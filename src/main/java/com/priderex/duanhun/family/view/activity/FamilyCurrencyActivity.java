/*
 * Shows the current user's family currency balance, lets the user contribute currency to the
 * family, and lists the user's bills in pages with sticky headers, starting from a chosen month.
 * The balance comes straight from FamilyModel and is kept in moneyInfo, which the contribution
 * dialog needs. Bill pages are requested through the presenter, which reports back through
 * onBillsLoaded and onBillError. queryTime is the start point every bill request shares: it is
 * reset to now on pull-to-refresh and after a contribution, and the date picker sets it to the
 * picked month.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.contract.BillView;
import com.priderex.duanhun.family.presenter.FamilyMemberCurrencyPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyCurrencyBillAdapter;
import com.priderex.duanhun.family.view.dialog.FamilyCurrencyContributionDialog;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.AmountFormatter;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.List;

/**
 * 家族币: the current user's family currency balance, contributing it to the family, and the
 * user's currency bills month by month.
 */
@PresenterBinding(FamilyMemberCurrencyPresenter.class)
public class FamilyCurrencyActivity extends BaseMvpActivity<BillView, FamilyMemberCurrencyPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BillView, OnDateSetListener {

    private TextView balanceText;
    private SwipeRefreshLayout refreshLayout;
    private FamilyCurrencyBillAdapter adapter;
    private TimePickerDialog.Builder pickerBuilder;
    /**
     * The last loaded balance summary. It is null until loadBalance succeeds, and until then the
     * contribute button does nothing.
     */
    private FamilyMoneyManagementInfo moneyInfo;
    /**
     * The month the bills are listed from, as epoch milliseconds.
     */
    private String queryTime;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyCurrencyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_currency);
        initTitleBar(getString(R.string.family_currency));
        balanceText = findViewById(R.id.tv_currency_balance);
        findViewById(R.id.btn_contribute).setOnClickListener(v -> showContributionDialog());
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_family_currency);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this, RecyclerView.VERTICAL, false));
        adapter = new FamilyCurrencyBillAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The lambda reads pickerBuilder only when the date header is tapped, so it does not
        // matter that the builder is assigned a few lines below.
        adapter.setOnDateClickListener(() -> pickerBuilder.build().show(getSupportFragmentManager(), "year_month"));
        recyclerView.setAdapter(adapter);
        pickerBuilder = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
        // Bills start from the current moment until the user picks a month.
        queryTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded on every resume, but bills are loaded only when the presenter
        // holds none, so coming back to the screen keeps the pages already loaded.
        loadBalance();
        if (CollectionUtils.isEmpty(getMvpPresenter().getBillItems())) {
            refreshLayout.setRefreshing(true);
            refreshBills();
        }
    }

    private void loadBalance() {
        FamilyModel.Instance().loadFamilyBillSummary()
                .compose(bindToLifecycle())
                .subscribe(this::showBalance, throwable -> toast(throwable.getMessage()));
    }

    private void showBalance(FamilyMoneyManagementInfo info) {
        moneyInfo = info;
        balanceText.setText(getString(R.string.family_currency_count,
                AmountFormatter.format(info.getTotalAmount()), info.getMoneyName()));
    }

    private void refreshBills() {
        getMvpPresenter().refreshBillRecords(queryTime, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    private void showContributionDialog() {
        // The dialog is built from the loaded balance, so a tap before the first loadBalance
        // succeeds is ignored.
        if (moneyInfo == null) {
            return;
        }
        FamilyCurrencyContributionDialog dialog = new FamilyCurrencyContributionDialog(this, moneyInfo);
        dialog.setListener(new FamilyCurrencyContributionDialog.ContributionListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, double amount) {
                contribute(dialog, amount);
            }
        });
        dialog.show();
    }

    private void contribute(DialogInterface dialog, double amount) {
        FamilyModel.Instance().contributeCurrency(amount)
                .compose(bindToLifecycle())
                .subscribe(message -> {
                    // A contribution changes both the balance and the bills. So the dialog closes,
                    // the balance is reloaded, and bills are listed again from now, which drops
                    // any month the user picked.
                    dialog.dismiss();
                    toast(message);
                    loadBalance();
                    queryTime = String.valueOf(System.currentTimeMillis());
                    refreshBills();
                }, throwable -> toast(throwable.getMessage()));
    }

    @Override
    public void onRefresh() {
        queryTime = String.valueOf(System.currentTimeMillis());
        loadBalance();
        refreshBills();
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page reuses queryTime, so every page of one listing starts from the same month.
        getMvpPresenter().loadMoreBillRecords(queryTime, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    @Override
    public void onBillsLoaded(List<VMBillItemInfo> itemInfos, int page, int total) {
        // Page 1 replaces the whole list and stops the pull-to-refresh spinner. Later pages are
        // not handed to the adapter here; it is only told to redraw. A total not above 0 ends
        // paging and hides the load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(itemInfos);
        } else if (total > 0) {
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onBillError(String error) {
        // One handler covers failures on both the first page and later pages. It stops the spinner
        // and also marks load-more as failed, so the user can retry from the footer.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        toast(error);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Picking a month lists bills from page 1, starting at that moment. The refresh spinner is
        // not started for this.
        queryTime = String.valueOf(millseconds);
        refreshBills();
    }
}
