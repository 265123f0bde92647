/*
 * Shows a team's weekly bill: a header with the currency name and two formatted amounts, above a
 * paged list of transaction records, plus a title action that opens the bill search for the same
 * team. The page counter starts at 1 and is reset on every resume and every pull-to-refresh.
 * loadBill requests the current page, and onBillLoaded replaces rows on page 1 or appends them
 * after that, moving page forward only when records arrive. updateLoadMoreState then stops the
 * spinner that is running, and when nothing has loaded yet it shows the empty view and turns
 * load-more off.
 */
package com.priderex.duanhun.team.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.databinding.RefreshBaseBinding;
import com.priderex.duanhun.team.adapter.TeamWeeklyBillAdapter;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamTransactionInfo;
import com.priderex.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.AmountFormatter;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * <p> 周账单 </p>
 */
@ActivityLayout(R.layout.activity_team_weekly_bill)
public class TeamWeeklyBillActivity extends BaseBindingActivity<RefreshBaseBinding> implements OnRefreshLoadMoreListener {

    /**
     * Read from the "EXTRA_ID" extra and passed unchanged to the search screen and to every
     * records request.
     */
    private String teamId;

    private TeamViewModel model;

    private TeamWeeklyBillAdapter adapter;
    private View headerView, emptyView;
    /**
     * Number of the next page to request. It only advances after a non-empty page, so page == 1
     * after a load means nothing has been shown yet.
     */
    private int page = 1;


    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_team_statistics));
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                TeamWeeklyBillSearchActivity.start(TeamWeeklyBillActivity.this, teamId);
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_family_list_search;
            }

            @Override
            public String getText() {
                // Null text with a drawable makes this an icon-only title action.
                return null;
            }
        });

        teamId = getIntent().getStringExtra("EXTRA_ID");

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TeamWeeklyBillAdapter(this);
        adapter.setEnableLoadMore(true);
        mBinding.recyclerView.setAdapter(adapter);

        mBinding.refreshLayout.setOnRefreshLoadMoreListener(this);
        model = new TeamViewModel();
        mBinding.setClickListener(this);

        // Inflated without a parent, so its layout params are set by hand: -1 is MATCH_PARENT
        // width and -2 is WRAP_CONTENT height.
        emptyView = LayoutInflater.from(this).inflate(R.layout.fragment_no_data, null, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        emptyView.setLayoutParams(lp);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_team_currency_bill, null, false);
        adapter.setHeaderView(headerView);
        // Keeps the summary header visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads from page 1 on every resume. This also covers the first display, because init
        // starts no request.
        resetPageAndLoad();
    }

    private void resetPageAndLoad() {
        page = 1;
        loadBill();
    }

    private void loadBill() {
        // bindToLifecycle ties the request to the activity. The work is subscribed on the
        // computation scheduler and results are delivered on the main thread, where the views are
        // touched.
        model.queryTeamTransactionRecords2(teamId, page)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBillLoaded);
    }

    /**
     * Used as a BiConsumer, so a failed request arrives with a null result and a non-null
     * throwable.
     */
    private void onBillLoaded(TeamTransactionInfo result, Throwable throwable) throws Exception {
        // the request failed, only finish the refresh state
        if (result == null) {
            updateLoadMoreState();
            return;
        }
        // Week amount goes to the balance view and total amount to the income view, each formatted
        // by AmountFormatter.
        showSummary(AmountFormatter.formatAmount(result.getWeekAmount()), AmountFormatter.formatAmount(result.getTotalAmount()));
        List<TeamTransactionRecordInfo> records = result.getWeekRecords();
        if (!CollectionUtils.isEmpty(records)) {
            adapter.setEnableLoadMore(true);
            mBinding.refreshLayout.setEnableLoadMore(true);
            // Example: on the first load page is 1 and ten records arrive, so the rows are
            // replaced, page becomes 2, and updateLoadMoreState only stops load-more. A later
            // empty page 2 leaves page at 2 and only stops the footer spinner.
            if (page == 1) {
                adapter.setNewData(records);
                mBinding.refreshLayout.finishRefresh();
            } else {
                adapter.addData(records);
                mBinding.refreshLayout.finishLoadMore();
            }
            page++;
        }
        updateLoadMoreState();
    }

    /**
     * page == 1 here means the first page failed or was empty, so the empty view is shown and both
     * load-more switches are turned off until a later non-empty first page turns them back on.
     */
    private void updateLoadMoreState() {
        if (page == 1) {
            mBinding.refreshLayout.finishRefresh();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(false);
            mBinding.refreshLayout.setEnableLoadMore(false);
        } else {
            mBinding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * 账单概述
     */
    public void showSummary(String earn, String charge) {
        // The currency name comes from the current user's family in FamilyModel. It appears in the
        // header title and as the unit after the second amount.
        String moneyName = FamilyModel.Instance().getMyFamily().getMoneyName();
        ((TextView) headerView.findViewById(R.id.tv_team_currency_weekly_bill)).setText(getString(R.string.text_team_currency_weekly_bill, moneyName));
        ((TextView) headerView.findViewById(R.id.tv_team_currency_balance)).setText(earn);
        ((TextView) headerView.findViewById(R.id.tv_team_currency_income)).setText(charge + moneyName);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a network, the load-more spinner is stopped at once and no request is made.
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishLoadMore();
            return;
        }
        // With no rows there is no next page to fetch, so the spinner is just closed.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            mBinding.refreshLayout.finishLoadMore();
            return;
        }
        loadBill();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network, the refresh spinner is closed and the current rows stay as they are.
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishRefresh();
            return;
        }
        resetPageAndLoad();
    }
}
