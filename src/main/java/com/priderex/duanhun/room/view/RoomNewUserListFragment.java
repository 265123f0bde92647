/*
 * Shows a three-column grid of new users with an all/male/female filter, and loads it lazily: the
 * first request runs only once the view exists and the fragment is visible to the user.
 * onCreateView inflates the outer layout, nests the list content into it and binds the radio
 * buttons, and onViewCreated then builds the adapter and PageLoader. The presenter fetches pages
 * and calls back showUsers or setLoadMoreEnabled, which hand the data to the PageLoader. Scrolling
 * to the end asks for the next page, a filter change triggers a refresh, and tapping a user opens
 * that user's profile.
 */
package com.priderex.duanhun.room.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.UserInfoRouter;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.room.adapter.RoomNewUserPagerUserListAdapter;
import com.priderex.duanhun.room.presenter.RoomNewUserListPresenter;
import com.priderex.duanhun.room.widget.SpaceItemDecoration;
import com.priderex.duanhun.ui.paging.PageLoader;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

@CreatePresenter(RoomNewUserListPresenter.class)
public class RoomNewUserListFragment extends BaseMvpFragment<RoomNewUserListView, RoomNewUserListPresenter> implements RoomNewUserListView {

    private RecyclerView recyclerView;
    private RoomNewUserPagerUserListAdapter adapter;
    /**
     * Receives every page from showUsers; it is built with page size 15, the same count the
     * presenter requests.
     */
    private PageLoader<RoomNewUserInfo> pageLoader;
    private boolean isViewCreated;      // 视图已创建，等待首次加载
    private boolean isVisibleToUser;    // 对用户可见时才加载数据

    @BindView(R.id.rb_filter_all)
    RadioButton filterAllButton;
    @BindView(R.id.rb_filter_male)
    RadioButton filterMaleButton;
    @BindView(R.id.rb_filter_female)
    RadioButton filterFemaleButton;
    @BindView(R.id.rg_filter)
    RadioGroup radioGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params are applied to the root.
        mView = inflater.inflate(getRootLayoutId(), null);
        // The list content is a separate layout, added into the outer LinearLayout to fill it.
        View rootView = inflater.inflate(R.layout.fragment_room_new_user_list_content, null, false);
        recyclerView = rootView.findViewById(R.id.recycler_new_user_list);
        LinearLayout root = mView.findViewById(R.id.layout_room_new_user_list);
        root.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Bound on mView after the content is attached, so views from both layouts can be found.
        ButterKnife.bind(this, mView);

        // Marks the view ready and tries the first load, which runs only if the fragment is
        // already visible; otherwise a later setUserVisibleHint(true) starts it.
        isViewCreated = true;
        loadDataIfReady();

        return mView;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_new_user_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds the adapter and PageLoader that showUsers and setLoadMoreEnabled write into.
        setupList();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Replays a true visible hint on start, so loadDataIfReady runs again; it only fetches if
        // isViewCreated is still set.
        if(getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void initiate() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        if(isVisibleToUser){
            loadDataIfReady();
        }
    }

    private void loadDataIfReady() {
        // Both flags are cleared after the attempt, so data loads once per view creation until a
        // new onCreateView sets isViewCreated again.
        if(isViewCreated && isVisibleToUser) {
            fetchData();
            isViewCreated = false;
            isVisibleToUser = false;
        }
    }

    public void fetchData() {
        // When offline no request is made, and because the flags are cleared either way,
        // loadDataIfReady does not repeat that first attempt.
        if(NetworkUtil.isNetAvailable(mContext)){
            getMvpPresenter().loadData(true);
        }
    }

    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> onFilterChanged(radioGroup, i));
    }

    private void onFilterChanged(RadioGroup radioGroup, int checkedId) {
        // Reads the checked id from the group; after a change it is the same button the listener's
        // checkedId names.
        int id = radioGroup.getCheckedRadioButtonId();
        // Filter values 0, 1 and 2 are passed as-is to the presenter; the male and female choices
        // also log a stat event first, while "all" logs none.
        if (id == R.id.rb_filter_all) {
            getMvpPresenter().setSexFilter(0);
        } else if (id == R.id.rb_filter_male) {
            StatUtil.onEvent("newuser_boy", "新星_新星男生");
            getMvpPresenter().setSexFilter(1);
        } else if (id == R.id.rb_filter_female) {
            StatUtil.onEvent("newuser_girl", "新星_新星女生");
            getMvpPresenter().setSexFilter(2);
        }
    }

    private void setupList() {
        // 14dp of spacing, converted to pixels, between grid items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(14)));
        // Starts with null data; rows arrive only through the PageLoader.
        adapter = new RoomNewUserPagerUserListAdapter(mContext, R.layout.item_room_new_user_list, null);
        pageLoader = new PageLoader.Builder<RoomNewUserInfo>()
                .setAdapter(adapter)
                .setFragment(this)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setPageSize(15)
                .setRecyclerView(recyclerView)
                .build();

        // Reaching the end of the list requests the next page without refresh, continuing from the
        // presenter's page counter.
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onLoadMore() {
        getMvpPresenter().loadData(false);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoomNewUserInfo userInfo = this.adapter.getUserItem(position);
        // Taps on a missing entry or on a user with uid 0 are ignored.
        if (userInfo == null || userInfo.getUid() == 0) return;
        UserInfoRouter.openUserInfo(mContext, userInfo.getUid());
    }

    @Override
    public void showUsers(List<RoomNewUserInfo> userList, boolean isRefresh) {
        // A page is applied when the list is idle or not computing layout; it is dropped only when
        // the list is both scrolling and in a layout pass.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
            if (isRefresh) {
                pageLoader.setNewData(userList);
            } else {
                pageLoader.addData(userList);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // Forwarded to PageLoader; after an error the presenter passes its refresh flag here.
        pageLoader.setLoadMoreEnabled(enable);
    }

}
