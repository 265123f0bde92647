/*
 * Binds a BaseQuickAdapter to a RecyclerView and keeps its load-more footer, pull-to-refresh
 * spinner, empty view and status view in step with paged results. Instances come from Builder,
 * whose build binds the adapter at once. Callers pass each page to updateData, which replaces the
 * list on a refresh and appends it otherwise. Failures go to onLoadError with the same refresh
 * flag, and a page shorter than pageSize marks the list as finished.
 */
package com.priderex.duanhun.ui.image;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.base.IDataStatus;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.List;

/**
* 封装RecyclerView的分页控制逻辑。
*
*/
public class PagingHelper<T> {

    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private IDataStatus dataStatus;
    private View emptyView;
    /**
     * Items in a full page; a result with fewer items is taken as the last page.
     */
    private int pageSize;

    private PagingHelper(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter,
                         RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
                         @Nullable IDataStatus dataStatus,
                         @Nullable View emptyView, int pageSize) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.pageSize = pageSize;

        this.dataStatus = dataStatus;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;

        // Construction sets the layout manager and binds the adapter at once, so adapter and
        // recyclerView must be non-null by build time.
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
    }

    //列表为null,或者数据少于一页， 禁止加载更多
    public void appendData(List<T> result) {
        // Example with pageSize 15: 15 items keep load-more open for another page, while 14 items,
        // an empty list or null end it. loadMoreEnd is passed true so the end footer is hidden.
        if (result != null) {
            adapter.addData(result);
        }
        if (result != null &&
                result.size() >= pageSize) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    /**
     * 设置数据。
     * 列表为null或空时，会显示{@link #emptyView}或{@link IDataStatus}.
     *
     * @param dataList 如果为null可以显示空界面
     */
    public void setData(List<T> dataList) {
        adapter.setNewData(dataList);
        // The empty view is applied only when one was supplied and the list is null or empty.
        if (emptyView != null && CollectionUtils.isEmpty(dataList)) {
            adapter.setEmptyView(emptyView);
        }
        // A short page turns load-more off. A full page or a null list leaves the existing
        // load-more setting unchanged.
        if (dataList != null && dataList.size() < pageSize) {
            adapter.setEnableLoadMore(false);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // The status view is hidden when data arrived and shows the no-data state for a null or
        // empty list.
        if (dataStatus != null) {
            if (!CollectionUtils.isEmpty(dataList)) {
                dataStatus.hideStatus();
            } else {
                dataStatus.showNoData();
            }
        }
    }

    public BaseQuickAdapter<T, ? extends BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void updateData(List<T> dataList, boolean isRefresh) {
        if (isRefresh) {
            setData(dataList);
        } else {
            appendData(dataList);
        }
    }

    /**
     * 加载异常处理，跟{@link #updateData(List, boolean)}同层使用
     *
     * @param isRefresh 是否为刷新
     */
    public void onLoadError(boolean isRefresh) {
        // On a failed refresh the spinner stops and the status view shows no data when the network
        // is reachable, or a network error when it is not. A failed append instead marks load-more
        // as failed.
        if (isRefresh) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (dataStatus != null) {
                if (NetworkUtil.isNetAvailable(recyclerView.getContext())) {
                    dataStatus.showNoData();
                } else {
                    dataStatus.showNetworkErr();
                }
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    public static class Builder<T> {
        private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout refreshLayout;
        private IDataStatus dataStatus;
        private View emptyView;
        /**
         * Page size used when setPageSize is not called.
         */
        private int pageSize = 15;
        private RecyclerView.LayoutManager layoutManager;

        public Builder<T> setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder<T> setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        /**
         * [可选] 设置用于加载空视图
         */
        public Builder<T> setDataStatus(IDataStatus dataStatus) {
            this.dataStatus = dataStatus;
            return this;
        }

        /**
         * [可选] 下拉刷新布局
         */
        public Builder<T> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        /**
         * [可选] 用于自定义空视图
         */
        public Builder<T> setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        /**
         * Any setter left uncalled passes null, or 15 for the page size. The constructor requires
         * adapter and recyclerView.
         */
        public PagingHelper<T> build() {
            return new PagingHelper<>(adapter, layoutManager, recyclerView, refreshLayout, dataStatus, emptyView,
                    pageSize);
        }
    }
}
