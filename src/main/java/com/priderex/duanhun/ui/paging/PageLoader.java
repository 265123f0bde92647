/*
 * A thin wrapper around PagingHelper: the Builder forwards each setting to a PagingHelper.Builder,
 * and build wraps the finished helper. The loader's own methods pass new pages and the load-more
 * switch on to that helper.
 */
package com.priderex.duanhun.ui.paging;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.ui.image.PagingHelper;

import java.util.List;

/**
 * 分页列表, 由 {@link PagingHelper} 完成: 第一页 setNewData, 之后的页 addData;
 * 不足一页时不再加载更多, 第一页为空时所在页面显示无数据
 */
public class PageLoader<T> {

    private final PagingHelper<T> pagingHelper;

    /**
     * Because this constructor is private, a PageLoader can only be made through Builder.build.
     */
    private PageLoader(PagingHelper<T> pagingHelper) {
        this.pagingHelper = pagingHelper;
    }

    public void setNewData(List<T> data) {
        // Replaces the list, as for a first page; addData appends to it instead.
        pagingHelper.setData(data);
    }

    public void addData(List<T> data) {
        pagingHelper.appendData(data);
    }

    public void setLoadMoreEnabled(boolean enable) {
        // Load-more is switched on the adapter the helper holds, the one given to setAdapter.
        pagingHelper.getAdapter().setEnableLoadMore(enable);
    }

    public static class Builder<T> {

        private final PagingHelper.Builder<T> builder = new PagingHelper.Builder<>();

        public Builder<T> setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
            builder.setAdapter(adapter);
            return this;
        }

        /**
         * 所在的页面, 用于显示无数据与网络错误
         */
        public Builder<T> setFragment(BaseFragment fragment) {
            // The fragment is handed on as the helper's data-status target.
            builder.setDataStatus(fragment);
            return this;
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            builder.setLayoutManager(layoutManager);
            return this;
        }

        public Builder<T> setPageSize(int pageSize) {
            builder.setPageSize(pageSize);
            return this;
        }

        public Builder<T> setRecyclerView(RecyclerView recyclerView) {
            builder.setRecyclerView(recyclerView);
            return this;
        }

        public PageLoader<T> build() {
            return new PageLoader<>(builder.build());
        }
    }
}
