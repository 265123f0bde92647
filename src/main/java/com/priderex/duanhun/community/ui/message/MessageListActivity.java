/*
 * Screen that lists community messages, with pull-to-refresh, load-more and a clear-all action.
 * initData wires the recycler, adapter and refresh layout and starts the first load; refresh and
 * load-more both go through loadData with the shared pager. A successful refresh also clears the
 * local unread count for the community message account and shows the clear button only when
 * messages exist. Clearing asks for confirmation and calls the server; only after that succeeds
 * are the list and the local chat history emptied.
 */
package com.priderex.duanhun.community.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priderex.constant.AccountConstants;
import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.pop.ConfirmPop;
import com.priderex.duanhun.community.ui.BaseCommunityActivity;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MessageListActivity extends BaseCommunityActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Created with the activity, so it already exists when initData attaches it.
     */
    private MessageAdapter adapter = new MessageAdapter();
    private RxTransformers.PageState pager = new RxTransformers.PageState();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_message_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        refreshLayout.setOnRefreshListener(() -> refresh());
        loadData(true);
    }

    private void loadMore() {
        loadData(false);
    }

    private void refresh() {
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        CommunityModel.getInstance().getMsgList(pager.getPage(isRefresh), pager.getPageSize())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers
                        .pagedTransformer(pager, refreshLayout, adapter))
                .subscribe(list -> {
                    // Neither handler runs after the activity is destroyed, because of
                    // bindUntilEvent(DESTROY) above.
                    onDataLoaded(isRefresh, list);
                }, e -> onLoadError(isRefresh, e));
    }

    private void onDataLoaded(boolean isRefresh, List list) throws Exception {
        if (isRefresh) {
            // Runs on every successful refresh, including an empty one, so opening or refreshing
            // the screen clears the unread count for this P2P session.
            NIMClient.getService(MsgService.class).clearUnreadCount(AccountConstants.COMMUNITY_MESSAGE_ACCOUNT, SessionTypeEnum.P2P);
            if (list.size() == 0) {
                tvClear.setVisibility(View.GONE);
            } else {
                tvClear.setVisibility(View.VISIBLE);
            }
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    private void onLoadError(boolean isRefresh, Throwable e) throws Exception {
        // Load-more errors are not shown; only a failed refresh shows the error message.
        if (isRefresh) {
            ToastUtils.show(context, e.getMessage());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                // The lambda runs clearHistory, so nothing is cleared until ConfirmPop invokes it.
                new ConfirmPop(context, getString(R.string.community_message_clear_hint), getString(R.string.community_clear), getString(R.string.community_cancel), () -> {
                    clearHistory();
                }).showPopupWindow();
                break;
        }
    }

    private void clearHistory() {
        CommunityModel.getInstance().clearMessages()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(this))
                .subscribe(o -> {
                    onClearSuccess(o);
                }, e -> onClearError(e));
    }

    private void onClearSuccess(Object o) throws Exception {
        // The server-side clear has succeeded, so the clear button, the list and the NIMClient
        // chat history for the same account are cleared to match. setNewData(null) leaves the
        // adapter with an empty list.
        tvClear.setVisibility(View.GONE);
        adapter.setNewData(null);
        NIMClient.getService(MsgService.class).clearChattingHistory(AccountConstants.COMMUNITY_MESSAGE_ACCOUNT, SessionTypeEnum.P2P);
    }

    private void onClearError(Throwable e) throws Exception {
        // On failure the list and the local history stay as they were.
        ToastUtils.show(context, e.getMessage());
    }
}
