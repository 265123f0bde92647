/*
 * Lists cars for sale in a two-column grid and forwards taps to the hosting
 * DecorationStoreActivity: a row tap selects a car and a child-view tap previews it. initiate
 * wires the view model, adapter, padding and spacing, then loads the first page. When the tab
 * becomes visible, setUserVisibleHint sets the store's tab type to 2 and re-sends the selected
 * car. The first load ends in doFinally, so the opening tab reports its selection whether the
 * request succeeded, failed or was disposed.
 */
package com.priderex.duanhun.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.FragmentRecyclerBinding;
import com.priderex.duanhun.decoration.adapter.CarShopAdapter;
import com.priderex.duanhun.decoration.viewmodel.StoreCarListViewModel;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

/**
 * 载具
 */
@ActivityLayout(layout = R.layout.fragment_rexylerview_bind)
public class CarShopFragment extends BaseBindingFragment<FragmentRecyclerBinding> {

    private StoreCarListViewModel viewModel;
    private CarShopAdapter carAdapter;
    private DecorationStoreActivity storeActivity;

    /**
     * Returns the adapter built in initiate; it is null before initiate runs.
     */
    public CarShopAdapter getAdapter() {
        return carAdapter;
    }

    public static CarShopFragment newInstance(int position, String uid) {
        CarShopFragment fragment = new CarShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        storeActivity = (DecorationStoreActivity) activity;
    }

    @Override
    public void initiate() {
        viewModel = new StoreCarListViewModel(mBinding);
        // The store id comes from the uid entry that newInstance puts into the arguments.
        if (getArguments() != null) {
            viewModel.setStoreId(getArguments().getString("uid"));
        }
        mBinding.setViewModel(viewModel);
        carAdapter = new CarShopAdapter(R.layout.item_car_shop, 12);
        carAdapter.setOnItemChildClickListener(this::onItemChildClick);
        carAdapter.setOnItemClickListener(this::onItemClick);
        carAdapter.setOnLoadMoreListener(this::onLoadMore);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int dp8 = DensityUtil.dp2px(mContext, 8.0f);
        // The 8dp padding insets the whole grid, in addition to the 10dp cell spacing added below.
        mBinding.recyclerView.setPadding(dp8, dp8, dp8, dp8);
        int dp10 = DensityUtil.dp2px(mContext, 10.0f);
        mBinding.recyclerView.setAdapter(carAdapter);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(dp10, dp10, true));

        // Only pager index 0 makes the first load report the selected car.
        loadItems(false, getArguments().getInt("position") == 0);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (storeActivity != null) {
            storeActivity.showCarPreview((CarInfo) adapter.getData().get(position));
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter holds the selection, and the full redraw clears the old highlight. The store
        // is called only while the fragment is attached.
        carAdapter.setSelectedPosition(position);
        carAdapter.notifyDataSetChanged();
        if (storeActivity != null) {
            storeActivity.onCarSelected((CarInfo) adapter.getData().get(position));
        }
    }

    /**
     * Load-more and refresh pass false, so neither re-reports the selection; only the first load
     * can.
     */
    private void onLoadMore() {
        loadItems(true, false);
    }

    private void onRefresh() {
        loadItems(false, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (storeActivity != null) {
                storeActivity.setTabType(2);
                if (!CollectionUtils.isEmpty(carAdapter.getData())) {
                    // With an empty list nothing is reported, since there is no car to send.
                    storeActivity.onCarSelected(carAdapter.getData().get(carAdapter.getSelectedPosition()));
                }
            }
        }
    }

    private void loadItems(boolean isLoaMore, boolean isVisibleToUser) {
        // 更新数据
        viewModel.loadData(isLoaMore)
                .compose(bindToLifecycle())
                .doFinally(() -> onDataLoaded(isVisibleToUser))
                .subscribe();
    }

    private void onDataLoaded(boolean isVisibleToUser) throws Exception {
        // Both the flag and the current hint must be true, so a tab the user left before loading
        // finished stays silent.
        if (isVisibleToUser && getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
}
