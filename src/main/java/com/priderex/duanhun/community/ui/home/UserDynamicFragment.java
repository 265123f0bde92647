/*
 * Paged list of one user's posts. newInstance stores the uid in the arguments, and initiate reads
 * it, wires the recycler, adapter and swipe refresh, and starts the first load. Refresh and
 * load-more both go through loadData, which requests a page from the shared pager and passes the
 * result to onDataLoaded. onEvent removes posts whose id matches the data of a type 2 event.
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
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.event.EventMessage;
import com.priderex.duanhun.community.ui.BaseCommunityFragment;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class UserDynamicFragment extends BaseCommunityFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private UserDynamicAdapter adapter;
    /**
     * Shared by every loadData call and by pagedTransformer, so refresh and load-more take their
     * page numbers from the same state.
     */
    private RxTransformers.PageState pager = new RxTransformers.PageState();

    public static UserDynamicFragment newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong("UID", uid);
        UserDynamicFragment fragment = new UserDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private long uid;

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_common_refresh_list;
    }

    @Override
    public void initiate() {
        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // throws. uid must be set before loadData(true) below, which sends it.
        uid = getArguments().getLong("UID");
        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.setFocusable(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UserDynamicAdapter();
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
        // bindUntilEvent(DESTROY) ends the request when the fragment is destroyed, so onDataLoaded
        // does not run against destroyed views.
        CommunityModel.getInstance().getUserUgcList(uid, pager.getPage(isRefresh), pager.getPageSize())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxTransformers
                        .pagedTransformer(pager, refreshLayout, adapter))
                .subscribe(list -> onDataLoaded(isRefresh, list));
    }

    private void onDataLoaded(boolean isRefresh, List list) throws Exception {
        if (isRefresh) {
            // Only the viewer's own list gets the AddItemUgc entry, inserted at position 0 on each
            // refresh; load-more pages never get it.
            if (AuthModel.get().getCurrentUid() == uid) {
                list.add(0, new UserDynamicAdapter.AddItemUgc());
            }
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void onEvent(@NonNull EventMessage event) {
        super.onEvent(event);
        if (event.getType() == 2) {
            // Type 2 events must carry a String or null as data, or this cast throws
            // ClassCastException.
            String id = (String) event.getData();
            List<UGC> datas = adapter.getData();
            boolean hasRemove = false;
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.equals(datas.get(i).getId(), id)) {
                    datas.remove(i);
                    // Steps back after a removal so the element that shifted into index i is
                    // checked too. With ids [a, x, x] and id x, removing index 1 leaves [a, x], i
                    // drops to 0 and then rises to 1, and the second x is removed.
                    i += -1;
                    hasRemove = true;
                }
            }
            // Notifies only when at least one item matched, so an unrelated id does not redraw the
            // list.
            if (hasRemove) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
