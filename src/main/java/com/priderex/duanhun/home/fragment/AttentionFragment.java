/*
 * Shows the current user's attention list in pages, with pull-to-refresh and load-more.
 * newInstance stores isSend and type, onFindViews reads them back, and onSetListener passes them
 * to the adapter before initiate attaches it and asks for page 1. Each request goes through
 * loadAttentions along with the page it was sent for. onAttentionLoaded or onLoadFailed then
 * writes that page back, replacing the data on page 1 and appending it on later pages. When the
 * host is SelectFriendActivity, a send click hands the chosen user to that activity.
 */
package com.priderex.duanhun.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.home.adapter.AttentionListAdapter;
import com.priderex.duanhun.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 麦友列表
 */
public class AttentionFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter; it is cleared before page 1 data replaces it.
     */
    private List<AttentionInfo> attentionList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private AttentionListAdapter adapter;
    /**
     * When true the adapter is read-only and the toolbar is hidden.
     */
    private boolean isSend;
    /**
     * List mode: 5 makes item clicks open a P2P chat instead of the profile, and 4 or 5 hide the
     * toolbar.
     */
    private int type;
    /**
     * 1-based page for the next request; load-more increments it before loading.
     */
    private int page = 1;
    /**
     * Set only when the host activity is a SelectFriendActivity, otherwise null, in which case
     * send clicks do nothing.
     */
    private SelectFriendActivity selectFriendActivity;

    /**
     * Both values go into the arguments Bundle, so onFindViews can read them back, including after
     * the fragment is recreated.
     */
    public static AttentionFragment newInstance(boolean isSend, int type) {
        AttentionFragment fragment = new AttentionFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSend", isSend);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered per view and unregistered in onDestroyView, so events never reach the
        // fragment while it has no views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        // Without arguments isSend stays false and type stays 0, so the toolbar stays and item
        // clicks open the profile.
        if (getArguments() != null) {
            isSend = getArguments().getBoolean("isSend");
            type = getArguments().getInt("type");
        }

        if (isSend || type == 4 || type == 5) {
            mView.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) mView.findViewById(R.id.user_live_recyclerView);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // isSend and type must already have been read in onFindViews, because they are passed to
        // the adapter here.
        adapter = new AttentionListAdapter(attentionList);
        adapter.setReadOnly(isSend);
        adapter.setListType(type);
        adapter.setListener(new AttentionListAdapter.AttentionClickListener() {

            @Override
            public void onItemClick(AttentionInfo attentionInfo) {
                if (type == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(attentionInfo.getUid()));
                } else {
                    RoomNavigator.openUserInfo(getContext(), attentionInfo.getUid());
                }

            }

            @Override
            public void onFindHimClick(AttentionInfo attentionInfo) {
                // 去他房间
                if (attentionInfo.getUserInRoom() != null) {
                    AVRoomActivity.start(getContext(), attentionInfo.getUserInRoom().getUid());
                }
            }

            @Override
            public void onSendClick(AttentionInfo attentionInfo) {
                if (selectFriendActivity != null) {

                    selectFriendActivity.showGiftOrInviteDialog(attentionInfo.getUid() + "", attentionInfo.getAvatar(), attentionInfo.getNick());
                }
            }
        });
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_attention_text)));
        // The page is bumped before loading so that loadAttentions requests the next one;
        // onLoadFailed steps it back on error.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadAttentions();
            }
        }, recyclerView);


    }

    @Override
    public void initiate() {
        // The adapter is attached only here, after onSetListener created it; page 1 is then
        // requested with the loading state shown.
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentions();
    }

    /**
     * Pull-to-refresh restarts from page 1.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            reset();
        }
    };

    /**
     * Only resets the counter and loads; the refresh spinner is stopped when the result arrives.
     */
    public void reset() {
        page = 1;
        loadAttentions();
    }

    private void loadAttentions() {
        // Captures the page at send time, so a reply is handled as the page it asked for. Example:
        // page 2 is requested, then a refresh sets page to 1; the late page-2 reply still sets
        // page to 2 and appends.
        final int requestPage = page;
        // Asks for 15 items per page, the same size onAttentionLoaded compares against;
        // bindToLifecycle drops the result once the fragment's lifecycle ends.
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), page, 15)
                .compose(bindToLifecycle())
                .subscribe(attentionInfos -> onAttentionLoaded(attentionInfos, requestPage),
                        this::onLoadError);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        onLoadFailed(throwable.getMessage(), page);
    }

    private void onLoadSuccess(List<AttentionInfo> attentionInfos) throws Exception {
        onAttentionLoaded(attentionInfos, page);
    }

    /**
     * Example: page 1 with 9 items replaces the data and turns load-more off because 9 < 15. A
     * later page with 15 items ends the load-more state and appends them.
     */
    public void onAttentionLoaded(List<AttentionInfo> attentionInfos, int pageNum) {
        this.page = pageNum;
        if (!CollectionUtils.isEmpty(attentionInfos)) {
            if (page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(attentionInfos);
                if (attentionInfos.size() < 15) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentionInfos);
            }
        } else {
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                // An empty page 1 clears the data, so the empty view set in onSetListener shows.
                adapter.setNewData(null);
                hideStatus();
            } else {
                // An empty later page marks the end of the data.
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void onLoadFailed(String error, int pageNum) {
        this.page = pageNum;
        // A page 1 failure shows the network error state. A later failure steps the page back so
        // the next scroll retries it: page goes to 3, the request fails, page returns to 2, and
        // the next scroll asks for 3 again.
        if (this.page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page--;
            adapter.loadMoreFail();
            toast(error);
        }
    }

    /**
     * These events reload the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(long attentionUid) {
        reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(long attentionUid) {
        reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        reset();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        loadAttentions();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_attention;
    }
}
