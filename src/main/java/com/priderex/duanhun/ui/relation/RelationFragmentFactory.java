/*
 * Loads the current user's fans page by page from AttentionModel and feeds them into a
 * FansViewAdapter shown in a pull-to-refresh RecyclerView. Refresh, load-more and the failure path
 * share one page counter: refresh resets it to 1, load-more raises it, and a failed later page
 * lowers it again. Each request remembers the page it asked for, and that number, not the counter,
 * decides whether results replace the list or are appended. While the view exists, friend changes
 * reported by the IM kit redraw the list.
 */
package com.priderex.duanhun.ui.relation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.priderex.duanhun.ui.relation.adapter.FansViewAdapter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.bean.FansInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 粉丝列表: the users who follow the current user, 15 a page. A tap on a fan goes to
 * SelectFriendActivity's gift / invite dialog (send mode or type 4), to a chat (type 5), or to the
 * fan's profile; the follow button follows the fan back.
 */
public class RelationFragmentFactory extends BaseFragment {

    /**
     * Also the test for more pages: a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 15;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FansViewAdapter adapter;

    private boolean isSend;
    private int type;
    /**
     * The next page to ask for, counted from 1.
     */
    private int page = 1;
    /**
     * Set only when the host is SelectFriendActivity.
     */
    private SelectFriendActivity selectFriendActivity;

    /**
     * @param isSend true when a fan is picked to receive goods
     * @param type   the picking mode of SelectFriendActivity (4: invite or share), 0 otherwise
     */
    public static RelationFragmentFactory create(boolean isSend, int type) {
        RelationFragmentFactory fragment = new RelationFragmentFactory();
        Bundle args = new Bundle();
        args.putBoolean("isSend", isSend);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) context;
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void onFindViews() {
        // Without arguments the fragment keeps false and 0, the plain fans list. These fields must
        // be set here before onSetListener hands them to the adapter.
        if (getArguments() != null) {
            isSend = getArguments().getBoolean("isSend");
            type = getArguments().getInt("type");
        }
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onSetListener() {
        adapter = new FansViewAdapter(null);
        adapter.setReadOnly(isSend);
        adapter.setMode(type);
        adapter.setEmptyView(getEmptyView(recyclerView, "还没有粉丝哦"));
        adapter.setListener(new FansViewAdapter.OnFansListener() {
            @Override
            public void onItemClick(FansInfo item) {
                // Mode 5 opens a one-to-one chat keyed by the fan's uid as a string. Every other
                // mode opens the fan's profile.
                if (type == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(item.getUid()));
                } else {
                    RoomNavigator.openUserInfo(mContext, item.getUid());
                }
            }

            @Override
            public void onAttentionClick(FansInfo item) {
                followBack(item);
            }

            @Override
            public void onAlternateItemClick(FansInfo item) {
                // Outside SelectFriendActivity this tap has no effect.
                if (selectFriendActivity != null) {
                    selectFriendActivity.showGiftOrInviteDialog(String.valueOf(item.getUid()), item.getAvatar(), item.getNick());
                }
            }
        });
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        refreshLayout.setOnRefreshListener(this::refresh);
        // A followed-back fan becomes a friend once the IM server says so; the follow button reads that.
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing false removes the observer that onSetListener registered, so no redraw reaches
        // an adapter whose views are gone.
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, false);
    }

    /**
     * Created with the fragment, so it already exists when onSetListener registers it. Only friend
     * additions, updates and deletions redraw the list; blacklist changes are ignored.
     */
    private final ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
        }
    };

    @Override
    public void initiate() {
        // The adapter built in onSetListener is attached here, then the first page loads behind
        // the loading status.
        recyclerView.setAdapter(adapter);
        showLoading();
        refresh();
    }

    private void refresh() {
        // Starting again at page 1 makes onFansLoaded replace the list instead of appending to it.
        page = 1;
        loadFans();
    }

    private void loadNextPage() {
        page++;
        loadFans();
    }

    private void loadFans() {
        // Captured so that a late response is handled as the page it asked for, even if the
        // counter has moved since.
        final int requestPage = page;
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), requestPage, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe(info -> onFansLoaded(info, requestPage), throwable -> onLoadFailed(throwable, requestPage));
    }

    private void onFansLoaded(FansListInfo info, int requestPage) {
        List<FansInfo> fans = info == null ? null : info.getFansList();
        // Page 1 clears the loading view and the refresh spinner and replaces the list. Load-more
        // stays on only after a full page: 15 fans enable it, while 9 fans or a null list turn it
        // off.
        if (requestPage == 1) {
            hideStatus();
            refreshLayout.setRefreshing(false);
            adapter.setNewData(fans);
            adapter.setEnableLoadMore(fans != null && fans.size() >= PAGE_SIZE);
        } else if (CollectionUtils.isEmpty(fans)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(fans);
            if (fans.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    private void onLoadFailed(Throwable throwable, int requestPage) {
        // A failed first page shows the network error view, from which onReloadData retries.
        if (requestPage == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            // The failed page is asked for again by the next load-more.
            page = requestPage - 1;
            // Example: if page 3 fails, the counter drops to 2, so the next load-more raises it to
            // 3 again. Meanwhile the adapter shows its failed-load state.
            adapter.loadMoreFail();
            toast(throwable.getMessage());
        }
    }

    private void followBack(FansInfo item) {
        // Follows the fan through PraiseModel with true. On success the whole list redraws so the
        // follow button can show the new state; on failure the error message is shown.
        PraiseModel.get().praise(item.getUid(), true)
                .compose(bindToLifecycle())
                .subscribe(message -> {
                    toast("关注成功");
                    adapter.notifyDataSetChanged();
                }, throwable -> toast(throwable.getMessage()));
    }

    @Override
    public void onReloadData() {
        // Retry from the error view: show loading again and reload from page 1.
        super.onReloadData();
        showLoading();
        refresh();
    }
}
