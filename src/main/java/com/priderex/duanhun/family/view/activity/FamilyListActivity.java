/*
 * Shows the weekly family ranking with a search header, and opens a family's home page when a row
 * is tapped. A title-bar action opens FamilySearchActivity. Data is fetched in onResume only when
 * the adapter is empty, so returning from a pushed screen keeps the current list. Pull-to-refresh
 * always fetches again. Both paths handle the result the same way: the spinner stops, and either
 * the rows are replaced or an empty or error view is shown. Load-more is disabled, so one response
 * is the whole board.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.family.contract.FamilyIncomeView;
import com.priderex.duanhun.family.presenter.FamilyListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.priderex.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 家族周榜
 */
@PresenterBinding(presenterClass = FamilyListPresenter.class)
public class FamilyListActivity extends BaseMvpActivity<FamilyIncomeView, FamilyListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, FamilyIncomeView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private FamilyWeeklyRankBoardAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initTitleBar(getString(R.string.family_weekly_rank_board));
        // Adds a search icon to the title bar that opens FamilySearchActivity.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyListActivity.this);
            }
        });

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds the 1-unit divider only when the list has no decoration yet, so it is never added
        // twice.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false));
        }
        adapter = new FamilyWeeklyRankBoardAdapter(this, null);
        // Inflated with no parent and added as the adapter header, above the ranking rows.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);

        adapter.addHeaderView(header);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row's entry from the adapter data and opens that family by its
                // id.
                RankingFamilyInfo rankingFamilyInfo = (RankingFamilyInfo) adapter.getData().get(position);
                FamilyHomeActivity.start(FamilyListActivity.this, rankingFamilyInfo.getId());
            }
        });

        // Turns off paging, since the ranking arrives in a single response.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while the list is empty. On the first resume that is always true. Later
        // resumes refetch only if an earlier load produced no rows.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().getFamilyRankingList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                @Override
                public void onSuccess(List<RankingFamilyInfo> rankingFamilyInfoList) {
                    refreshLayout.setRefreshing(false);
                    // A null or empty list shows the no-data view and leaves any earlier rows in
                    // the adapter.
                    if (rankingFamilyInfoList != null && rankingFamilyInfoList.size() > 0) {
                        hideStatus();
                        adapter.setNewData(rankingFamilyInfoList);
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoData();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    refreshLayout.setRefreshing(false);
                    showNetworkErr();
                    toast(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so, unlike onResume, this path does not
        // set it before the request.
        getMvpPresenter().getFamilyRankingList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
            @Override
            public void onSuccess(List<RankingFamilyInfo> rankingList) {
                refreshLayout.setRefreshing(false);
                if (rankingList != null && rankingList.size() > 0) {
                    hideStatus();
                    adapter.setNewData(rankingList);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                showNetworkErr();
                toast(e.getMessage());
            }
        });
    }

}
