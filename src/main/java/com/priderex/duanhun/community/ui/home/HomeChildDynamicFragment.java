/*
 * Shows a paged, pull-to-refresh list of UGC posts fetched by a numeric sort type, with no list
 * type or gender. initiate wires the list and loads the first page. loadData then either replaces
 * or appends the adapter data. onRefresh and canLoadMore serve the HomeEventHandler calls, and
 * sortByHot and sortByNew switch sortType and reload from the first page.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.ui.BaseCommunityFragment;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class HomeChildDynamicFragment extends BaseCommunityFragment implements HomeEventHandler {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private HomeDynamicAdapter adapter;

    private final RxTransformers.PageState loadHolder = new RxTransformers.PageState();

    /**
     * sortByNew sets 0 and sortByHot sets 1. The field starts at 0, so the first load uses the
     * same value as sortByNew.
     */
    private int sortType = 0;

    private LinearLayoutManager layoutManager;

    public static HomeChildDynamicFragment newInstance() {
        return new HomeChildDynamicFragment();
    }

    @Override
    public void initiate() {
        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.setFocusable(true);

        recyclerView.addItemDecoration(new MarginItemDecoration(0, mContext.getResources().getDimension(R.dimen.dp_5), mContext.getResources().getDimension(R.dimen.dp_15), mContext.getResources().getDimension(R.dimen.dp_10)));
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeDynamicAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        refreshLayout.setOnRefreshListener(this::refresh);

        loadData(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onCommonEvent();
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onCommonEvent();
            }
        });
    }

    private void loadMore() {
        loadData(false);
    }

    private void refresh() {
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // sortType is read at the moment of each call, so a load-more after a sort change
        // continues under the new sort. The stream is bound to DESTROY, so late results are not
        // delivered once the fragment is destroyed.
        CommunityModel.getInstance()
                .getUgcByType(sortType, loadHolder.getPage(isRefresh), loadHolder.getPageSize())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxTransformers.pagedTransformer(loadHolder, refreshLayout, adapter))
                .subscribe(list -> onDataLoaded(isRefresh, list));
    }

    private void onDataLoaded(boolean isRefresh, List list) throws Exception {
        if (isRefresh) {
            // A refresh replaces the shown items; a load-more appends to them.
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    /**
     * Public entry point for a full reload from the first page under the current sort.
     */
    public void reload() {
        loadData(true);
    }

    public void sortByHot() {
        sortType = 1;
        reload();
    }

    public void sortByNew() {
        sortType = 0;
        reload();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_common_refresh_list;
    }

    @Override
    public void onRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // The reload is posted so that it runs after the jump to the top has been handled.
            recyclerView.post(this::scrollToTopAndRefresh);
        }
    }

    private void scrollToTopAndRefresh() {
        // The posted call can run after unbind has nulled the view, so the check is repeated.
        if (recyclerView != null) {
            onCommonEvent();
            loadData(true);
        }
    }

    @Override
    public boolean canLoadMore() {
        // Reports false at the top, on an empty list, or before initiate has created the layout
        // manager.
        return layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0;
    }
}
