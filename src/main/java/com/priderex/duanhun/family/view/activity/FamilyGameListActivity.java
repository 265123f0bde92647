/*
 * Lists the games of the user's family in a three-column grid, 15 per page, and opens a game's
 * link in a web view when it is tapped. refresh and loadNextPage only set page and then call
 * loadGames. loadGames captures that page number, so the reply handlers know whether they are
 * filling the first page or adding to the list. When a later page fails, page is rolled back so
 * the next load-more asks for the same page again.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.family.view.adapter.FamilyGameListAdapter;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 家族游戏: the games of the user's family, page by page; a tap opens the game's web page.
 */
public class FamilyGameListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 15;

    private SwipeRefreshLayout refreshLayout;
    private FamilyGameListAdapter adapter;
    /**
     * The page the last request asked for; 1 after a refresh.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyGameListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initTitleBar("家族游戏");
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this::refresh);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FamilyGameListAdapter(this, null);
        adapter.setOnItemClickListener((a, view, position) -> {
            FamilyGameInfo game = adapter.getItem(position);
            // Tapping a game that has no link does nothing.
            if (game != null && !TextUtils.isEmpty(game.getLink())) {
                CommonWebViewActivity.start(FamilyGameListActivity.this, game.getLink());
            }
        });
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        showLoading();
        refresh();
    }

    private void refresh() {
        page = 1;
        loadGames();
    }

    private void loadNextPage() {
        page++;
        loadGames();
    }

    private void loadGames() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        // Without a family there is nothing to request, so the spinner stops and a no-data message
        // is shown.
        if (family == null) {
            refreshLayout.setRefreshing(false);
            showNoData("还没有加入家族");
            return;
        }
        // Copied because page can change before the reply arrives, for example when a refresh runs
        // while a later page is loading.
        final int requestPage = page;
        FamilyModel.Instance().loadFamilyGameList(family.getFamilyId(), requestPage, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe(games -> onGamesLoaded(games, requestPage), throwable -> onLoadFailed(throwable, requestPage));
    }

    private void onGamesLoaded(List<FamilyGameInfo> games, int requestPage) {
        if (requestPage == 1) {
            refreshLayout.setRefreshing(false);
            if (CollectionUtils.isEmpty(games)) {
                adapter.setNewData(null);
                showNoData();
                return;
            }
            hideStatus();
            adapter.setNewData(games);
            // Load-more is offered only after a full first page: 15 games turn it on, 9 do not.
            adapter.setEnableLoadMore(games.size() >= PAGE_SIZE);
        } else if (CollectionUtils.isEmpty(games)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(games);
            // A short page is the last one, so paging ends and the footer is hidden. A full page
            // lets the next scroll ask for more.
            if (games.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    private void onLoadFailed(Throwable throwable, int requestPage) {
        if (requestPage == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            // Example: page 3 fails, page goes back to 2, and the next load-more raises it to 3
            // again.
            page = requestPage - 1;
            adapter.loadMoreFail();
        }
        toast(throwable.getMessage());
    }

    @Override
    public void onReloadDate() {
        // A retry from the status view starts over from page 1.
        showLoading();
        refresh();
    }
}
