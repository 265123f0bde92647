/*
 * Shows a paged list of notifications, with msg_list_type choosing likes (1), @ mentions (2) or
 * comments (3). The type sets the title and the empty-state text, and is passed to every
 * MsgListPresenter request. PagingHelper ties together the adapter, RecyclerView, refresh layout
 * and a page size of 20. Pages come back through showItems and failures through setRefreshing.
 * Tapping an item opens the related work; tapping an avatar opens that user's page.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.friendcircle.ui.FCWorksActivity;
import com.priderex.duanhun.ui.im.adapter.ListItemAdapter;
import com.priderex.duanhun.ui.im.adapter.MsgListAdapter;
import com.priderex.duanhun.ui.im.presenter.MsgListPresenter;
import com.priderex.duanhun.ui.image.PagingHelper;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * 消息通知--赞、@、评论
 */
@PresenterBinding(MsgListPresenter.class)
public class MsgListActivity extends BaseMvpActivity<BlackListRefreshView, MsgListPresenter>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BlackListRefreshView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    private PagingHelper<ListItemAdapter> pagingHelper;
    /**
     * Stays 1 when the extra is missing; a value outside 1 to 3 leaves the title unset and makes
     * showNoData show nothing.
     */
    private int msgListType = 1; //消息通知--赞、@、评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            msgListType = getIntent().getIntExtra("msg_list_type", 1);
        }
        if (msgListType == 1){
            initTitleBar(getString(R.string.like));
        }else if (msgListType == 2){
            initTitleBar(getString(R.string.at_me));
        }else if (msgListType == 3){
            initTitleBar("评论");
        }
        initAdapter();
        // Pull-to-refresh asks the presenter for the first page again, which is the true flag.
        refreshLayout.setOnRefreshListener(this::refreshData);
        getMvpPresenter().attachMvpView(this);
    }

    private void refreshData() {
        getMvpPresenter().loadMsgList(true, msgListType);
    }

    /**
     * Reloads the first page every time the screen becomes visible, including when the user comes
     * back from a work page, so the list reflects changes made there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
        getMvpPresenter().loadMsgList(true, msgListType);
    }

    private void initAdapter() {

        // The adapter starts with no data; pages reach it only through pagingHelper.updateData.
        MsgListAdapter adapter = new MsgListAdapter(null, msgListType);
        pagingHelper = new PagingHelper.Builder<ListItemAdapter>()
                .setAdapter(adapter)
                .setRecyclerView(mRecyclerView)
                .setDataStatus(this)
                .setPageSize(20)
                .setRefreshLayout(refreshLayout)
                .setLayoutManager(new LinearLayoutManager(context))
                .build();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Scrolling to the end asks for the next page (false flag), which the presenter returns
        // through showItems with isFirstLoad false.
        adapter.setOnLoadMoreListener(this::loadMoreData, mRecyclerView);
    }

    private void loadMoreData() {
        getMvpPresenter().loadMsgList(false, msgListType);
    }

    /**
     * Stops the refresh spinner first, then hands the page to pagingHelper; isFirstLoad tells it
     * whether this is a reloaded first page or a further page.
     */
    @Override
    public void showItems(boolean isFirstLoad, List<ListItemAdapter> list) {

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        pagingHelper.updateData(list, isFirstLoad);
    }

    /**
     * Despite its name, this is the failure path: it stops the spinner and lets pagingHelper
     * handle the failed load for the first or a later page.
     */
    @Override
    public void setRefreshing(boolean isFirstLoad) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        pagingHelper.onLoadError(isFirstLoad);
    }


    @Override
    public void showNoData() {
        if (msgListType == 1){
            super.showNoData("暂时没有收到赞哦");
        }else if (msgListType == 2){
            super.showNoData("暂时没有被@哦");
        }else if (msgListType == 3){
            super.showNoData("暂时没有收到评论");
        }
    }

    /**
     * A missing item or one whose reference was deleted only shows a toast. Otherwise the flag
     * passed to FCWorksActivity is true in the comment list or when refType is not 1. For example,
     * a like whose refType is 1 passes false.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        ListItemAdapter data = (ListItemAdapter) adapter.getItem(position);
        if (data == null || data.isRefDeleted()) { //已被删除
            ToastUtils.showToast("该内容已被删除~");
            return;
        }
        FCWorksActivity.start(this, data.getWorksId(), data.getRefType() != 1 || msgListType == 3);
    }

    /**
     * Only the avatar child view is handled; it opens the profile of the user who sent the
     * notification.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        ListItemAdapter data = (ListItemAdapter) adapter.getItem(position);
        if (data == null) return;
        int viewId = view.getId();
        if (viewId == R.id.iv_user_avatar) { //头像
            RoomNavigator.navigateToUser(this, data.getSourceUid());
        }
    }

}
