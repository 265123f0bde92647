/*
 * Shows one paged, pull-to-refresh list of UGC posts for a single HomeListType, filtered by the
 * current gender. The list type comes in through the fragment arguments. initiate wires the
 * RecyclerView, adapter and refresh layout, then loads the first page. Every later load goes
 * through loadData, whose flag says whether the adapter data is replaced or appended. A parent
 * calls setGender to reload with a new filter, onRefresh to jump to the top and reload, and
 * canLoadMore to ask whether the list has scrolled past its first item.
 */
package com.priderex.duanhun.community.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.GenderType;
import com.priderex.duanhun.community.entity.HomeListType;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.event.EventMessage;
import com.priderex.duanhun.community.ui.BaseCommunityFragment;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class DynamicCommonFragment extends BaseCommunityFragment implements HomeEventHandler {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private DynamicAdapter adapter;

    private HomeListType listType;

    /**
     * Paging state used by getPage and getPageSize when a request is built. The same instance is
     * also handed to the paged transformer that handles the result.
     */
    private RxTransformers.PageState loadHolder = new RxTransformers.PageState();

    /**
     * Starts unfiltered and keeps the last value given to setGender, so later load-more and
     * pull-to-refresh requests reuse it.
     */
    private GenderType gender = GenderType.DEFAULT;

    private LinearLayoutManager layoutManager;

    public static DynamicCommonFragment newInstance(HomeListType listType) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field so the framework restores it if the fragment
        // is recreated. initiate reads it back under the same key.
        args.putSerializable("LIST_TYPE", listType);
        DynamicCommonFragment fragment = new DynamicCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initiate() {
        listType = (HomeListType) getArguments().getSerializable("LIST_TYPE");

        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.setFocusable(true);
        recyclerView.addItemDecoration(new MarginItemDecoration(0, mContext.getResources().getDimension(R.dimen.dp_10), 0, mContext.getResources().getDimension(R.dimen.dp_10)));
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        refreshLayout.setOnRefreshListener(this::refresh);

        // The first page is requested only after the adapter and listeners exist, because the
        // result is written into the adapter.
        loadData(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change and every scroll step, not only when scrolling
                // stops.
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
        // getPage(true) asks for the first page on a refresh. The stream is bound to DESTROY, so
        // results that arrive after the fragment is destroyed are not delivered to the released
        // views.
        CommunityModel.getInstance().getUgcList(listType, gender, loadHolder.getPage(isRefresh), loadHolder.getPageSize())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxTransformers.pagedTransformer(loadHolder, refreshLayout, adapter))
                .subscribe(list -> onDataLoaded(isRefresh, list));
    }

    private void onDataLoaded(boolean isRefresh, List list) throws Exception {
        if (isRefresh) {
            // A refresh replaces the shown list; a load-more appends to it.
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    /**
     * 切换性别
     */
    public void setGender(GenderType gender) {
        this.gender = gender;

        // Restarts from the first page because pages loaded under the old gender do not match the
        // new filter.
        loadData(true);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_common_refresh_list;
    }

    @Override
    public void onEvent(@NonNull EventMessage event) {
        super.onEvent(event);

        // 删除动态
        if (event.getType() == 2) {
            String ugcId = (String) event.getData();
            boolean changed = false;
            List<UGC> list = adapter.getData();
            // Walks every item so that duplicate ids are all removed. remove(i--) steps back after
            // a removal, so the item that slides into slot i is checked too. Example with ids [a,
            // b, a] and ugcId a: at i=0 the first a is removed and i goes to -1 then 0, where b is
            // checked; at i=1 the second a is removed, leaving [b].
            for (int i = 0; i < list.size(); i++) {
                UGC ugc = list.get(i);
                if (TextUtils.equals(ugc.getId(), ugcId)) {
                    list.remove(i--);
                    changed = true;
                }
            }
            // The adapter's list is changed in place, so the view is told to redraw only when
            // something was actually removed.
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (recyclerView != null) {
            // Scrolls first and posts the reload, so the reload runs after the current pass has
            // handled the jump to the top.
            recyclerView.scrollToPosition(0);
            recyclerView.post(this::scrollToTopAndRefresh);
        }
    }

    private void scrollToTopAndRefresh() {
        // Checked again because the posted call can run after unbind has set the view to null.
        if (recyclerView != null) {
            onCommonEvent();
            loadData(true);
        }
    }

    @Override
    public boolean canLoadMore() {
        // True only when the first visible row is past index 0. A list resting at the top gives 0,
        // and an empty list gives a negative position, so both report false.
        return layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0;
    }
}
