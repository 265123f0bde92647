/*
 * Paged list of followed users: refresh resets page to 1 and loadNextPage advances it, and both
 * call loadAttentions, which tags each request with the page it asked for. For page 1,
 * onAttentionsLoaded and onLoadFailed use that tag to replace the list or show a status view; for
 * later pages they append rows and set the adapter's load-more state. Unfollowing asks for
 * confirmation, calls PraiseModel and removes the row locally instead of reloading.
 */
package com.priderex.duanhun.ui.relation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.relation.adapter.AttentionListAdapter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 我的关注: the users the current user follows, 15 a page. A tap opens the user's profile, "find him"
 * enters the room the user is in, cancel unfollows the user.
 */
public class AttentionListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 15;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AttentionListAdapter adapter;
    /**
     * Page of the newest request; it moves back by one when a later page fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_list);
        initTitleBar("我的关注");
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttentionListAdapter(null);
        adapter.setListener(new AttentionListAdapter.OnAttentionListener() {
            @Override
            public void onItemClick(AttentionInfo item) {
                RoomNavigator.openUserInfo(AttentionListActivity.this, item.getUid());
            }

            @Override
            public void onFindHimClick(AttentionInfo item) {
                if (item.getUserInRoom() != null) {
                    AVRoomActivity.start(AttentionListActivity.this, item.getUserInRoom().getUid());
                }
            }

            @Override
            public void onSendClick(AttentionInfo item) {
                // The send button shows only on a read-only list, which this one never is.
            }

            @Override
            public void onCancelClick(AttentionInfo item) {
                confirmUnfollow(item);
            }
        });
        // The adapter calls loadNextPage when the list is scrolled to its end while load-more is
        // enabled.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::refresh);
        showLoading();
        refresh();
    }

    private void refresh() {
        page = 1;
        loadAttentions();
    }

    private void loadNextPage() {
        page++;
        loadAttentions();
    }

    private void loadAttentions() {
        // Captured so each callback knows which page it answers, even if page has changed since.
        final int requestPage = page;
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), requestPage, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe(list -> onAttentionsLoaded(list, requestPage), throwable -> onLoadFailed(throwable, requestPage));
    }

    private void onAttentionsLoaded(List<AttentionInfo> list, int requestPage) {
        if (requestPage == 1) {
            refreshLayout.setRefreshing(false);
            if (CollectionUtils.isEmpty(list)) {
                adapter.setNewData(null);
                showNoData(getString(R.string.no_attention_text));
                return;
            }
            hideStatus();
            adapter.setNewData(list);
            // A full page may have more behind it: 15 rows enable load-more, while 9 rows switch
            // it off.
            adapter.setEnableLoadMore(list.size() >= PAGE_SIZE);
        } else if (CollectionUtils.isEmpty(list)) {
            // An empty later page means the previous one was the last, so paging is marked
            // finished with the end footer hidden.
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(list);
            if (list.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    private void onLoadFailed(Throwable throwable, int requestPage) {
        if (requestPage == 1) {
            refreshLayout.setRefreshing(false);
            // A failed first page shows the network error status, while a failed later page only
            // fails its footer.
            showNetworkErr();
        } else {
            // The failed page is asked for again by the next load-more.
            page = requestPage - 1;
            adapter.loadMoreFail();
            toast(throwable.getMessage());
        }
    }

    private void confirmUnfollow(AttentionInfo item) {
        getDialogManager().showOkCancelDialog("确定取消关注" + item.getNick() + "吗？", true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
                unfollow(item);
            }
        });
    }

    private void unfollow(AttentionInfo item) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // The row is removed locally instead of refreshing, so page keeps its value.
        PraiseModel.get().praise(item.getUid(), false)
                .compose(bindToLifecycle())
                .subscribe(message -> {
                    getDialogManager().dismissDialog();
                    // The item is looked up again with indexOf because a refresh may have dropped
                    // it; -1 means it is gone and nothing is removed.
                    int position = adapter.getData().indexOf(item);
                    if (position >= 0) {
                        adapter.remove(position);
                    }
                    // After the last row is removed the no-data view shows, as it does for an
                    // empty first page.
                    if (adapter.getData().isEmpty()) {
                        showNoData(getString(R.string.no_attention_text));
                    }
                }, throwable -> {
                    getDialogManager().dismissDialog();
                    toast(throwable.getMessage());
                });
    }

    @Override
    public void onReloadDate() {
        // Reloading from the status view starts again at page 1 with the loading status.
        showLoading();
        refresh();
    }
}
