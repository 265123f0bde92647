/*
 * Shows one tab's rooms in a paged list. newInstance stores the TabInfo in the arguments.
 * onFindViews reads it back and builds a PageLoader around the recycler view and adapter, and
 * initiate asks the presenter for the first page. Reaching the end of the list asks for the next
 * page. The presenter answers through showRooms and setLoadMoreEnabled, both of which use the
 * PageLoader made in onFindViews.
 */
package com.priderex.duanhun.room.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.room.adapter.RoomSubRoomListAdapter;
import com.priderex.duanhun.room.presenter.RoomSubRoomListPresenter;
import com.priderex.duanhun.ui.paging.PageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

/**
 * 分类房间页 (RoomSubActivity) 中一个标签的房间列表, 分页加载
 */
@CreatePresenter(RoomSubRoomListPresenter.class)
public class RoomSubListFragment extends BaseMvpFragment<RoomSubListView, RoomSubRoomListPresenter> implements RoomSubListView {

    private static final String KEY_TAB = "tab";
    /** Must equal the page size RoomSubRoomListPresenter asks for. */
    private static final int PAGE_SIZE = 15;

    private TabInfo tabInfo;
    private PageLoader<HomeRoom> pageLoader;

    public static RoomSubListFragment newInstance(TabInfo tabInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_TAB, tabInfo);
        RoomSubListFragment fragment = new RoomSubListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_sub_list;
    }

    @Override
    public void onFindViews() {
        // Arguments are kept when the fragment is recreated, so the tab survives. With no
        // arguments, tabInfo stays null and loadRooms sends nothing.
        tabInfo = getArguments() == null ? null : getArguments().getParcelable(KEY_TAB);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        // The adapter starts with no data; rooms arrive only through showRooms.
        RoomSubRoomListAdapter adapter = new RoomSubRoomListAdapter(mContext, R.layout.item_room_sub_room_list, null);
        pageLoader = new PageLoader.Builder<HomeRoom>()
                .setAdapter(adapter)
                .setFragment(this)
                .setLayoutManager(new LinearLayoutManager(mContext))
                .setPageSize(PAGE_SIZE)
                .setRecyclerView(recyclerView)
                .build();
        // Load-more calls pass refresh as false, whereas initiate passes true for the first page.
        adapter.setOnLoadMoreListener(() -> loadRooms(false), recyclerView);
    }

    @Override
    public void initiate() {
        loadRooms(true);
    }

    private void loadRooms(boolean refresh) {
        if (tabInfo != null) {
            getMvpPresenter().loadRooms(tabInfo, refresh);
        }
    }

    @Override
    public void showRooms(boolean refresh, List<HomeRoom> rooms) {
        // A refresh replaces the list, as on the first load; any other page is appended after the
        // existing rows.
        if (refresh) {
            pageLoader.setNewData(rooms);
        } else {
            pageLoader.addData(rooms);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        pageLoader.setLoadMoreEnabled(enable);
    }
}
