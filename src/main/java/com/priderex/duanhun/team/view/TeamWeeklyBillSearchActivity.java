/*
 * Searches a team's weekly bill records by a typed keyword and pages through the matches. Typing
 * only toggles the clear icon. A search starts when titleText is clicked with non-empty text,
 * which resets page to 1 and calls loadBill. loadBill reads the field's current text on each call,
 * and onBillLoaded replaces or appends rows and advances page only on a non-empty result. An empty
 * or failed first page shows the base no-data state.
 */
package com.priderex.duanhun.team.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.FamilyCurrencyBinding;
import com.priderex.duanhun.team.adapter.TeamWeeklyBillAdapter;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.xchat_android_core.team.bean.TeamTransactionInfo;
import com.priderex.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

@ActivityLayout(R.layout.activity_team_weekly_bill_search)
public class TeamWeeklyBillSearchActivity extends BaseBindingActivity<FamilyCurrencyBinding> implements OnRefreshLoadMoreListener {

    /**
     * Read from the "EXTRA_ID" extra written by start, and sent with every search request.
     */
    private String teamId;

    private TeamViewModel model;
    private TeamWeeklyBillAdapter adapter;

    /**
     * Next page to request. It advances only after a non-empty result, so page == 1 after a load
     * means no matches are shown.
     */
    private int page = 1;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamWeeklyBillSearchActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        teamId = getIntent().getStringExtra("EXTRA_ID");
        mBinding.currencyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TeamWeeklyBillAdapter(this);
        adapter.setEnableLoadMore(true);
        mBinding.currencyList.setAdapter(adapter);

        mBinding.swipeRefresh.setOnRefreshLoadMoreListener(this);
        model = new TeamViewModel();

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        // Added as a header, so it stays above the record rows.
        adapter.addHeaderView(headerView);

        mBinding.searchEdit.addTextChangedListener(textWatcher);
        mBinding.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The clear icon starts hidden because the field starts empty. The text watcher shows it
        // once text is entered.
        mBinding.rightIcon.setVisibility(View.GONE);

        // The binding routes clicks on leftIcon, titleText and rightIcon to onClick.
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBinding.leftIcon.getId()) {
            // Hides the keyboard before finishing, so it does not linger over the previous screen.
            hideIME();
            finish();

        } else if (v.getId() == mBinding.titleText.getId()) {
            // Empty input returns right after a toast and leaves the keyboard open. Otherwise the
            // search has already started inside validateKeyword, and then the keyboard is hidden.
            if (validateKeyword(mBinding.searchEdit.getText().toString())) return;
            hideIME();

        } else if (v.getId() == mBinding.rightIcon.getId()) {
            // Clearing the field fires the watcher, which hides this icon again. The rows already
            // shown are left in place.
            mBinding.searchEdit.setText("");
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the clear icon reacts to typing. No request is made until titleText is clicked.
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.rightIcon.setVisibility(View.GONE);
            } else {
                mBinding.rightIcon.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns true when the keyword is empty, meaning no search. Otherwise it shows loading and
     * starts a load from page 1.
     */
    private boolean validateKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
            return true;
        }

        showLoading();
        resetPageAndLoad();
        return false;
    }

    private void resetPageAndLoad() {
        page = 1;
        loadBill();
    }

    private void loadBill() {
        // The keyword is taken from the field at call time, so load-more and refresh use whatever
        // the field holds then, even if it was edited after the last search.
        model.searchTeamTransactionRecords2(teamId, mBinding.searchEdit.getText().toString(), page)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBillLoaded);
    }

    private void onBillLoaded(TeamTransactionInfo result, Throwable throwable) throws Exception {
        // the request failed, only finish the refresh state
        if (result == null) {
            updateLoadMoreState();
            return;
        }
        List<TeamTransactionRecordInfo> records = result.getWeekRecords();
        if (!CollectionUtils.isEmpty(records)) {
            // Clears the loading state shown in validateKeyword once matches arrive.
            hideStatus();
            if (page == 1) {
                adapter.setNewData(records);
                mBinding.swipeRefresh.finishRefresh();
            } else {
                adapter.addData(records);
                mBinding.swipeRefresh.finishLoadMore();
            }
            page++;
        }
        updateLoadMoreState();
    }

    private void updateLoadMoreState() {
        // Reached when the first page failed or had no records. The no-data state replaces the
        // loading status.
        if (page == 1) {
            showNoData();
            mBinding.swipeRefresh.finishRefresh();
        } else {
            mBinding.swipeRefresh.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a network, the load-more spinner is stopped and no request is made.
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.swipeRefresh.finishLoadMore();
            return;
        }
        // With no rows there is nothing to page after, so the spinner is just closed.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            mBinding.swipeRefresh.finishLoadMore();
            return;
        }
        loadBill();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network, the refresh spinner is closed and the current results stay.
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.swipeRefresh.finishRefresh();
            return;
        }
        // Refreshing restarts from page 1 with the field's current text.
        resetPageAndLoad();
    }

}
