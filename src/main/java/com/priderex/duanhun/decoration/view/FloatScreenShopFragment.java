/*
 * Lists float screens for sale in a two-column grid and passes taps to the hosting
 * DecorationStoreActivity: a row tap selects an item and a child-view tap opens the owner's
 * homepage. initiate sets up the view model, adapter, padding and spacing, then starts the first
 * load. Becoming visible sets the store's tab type to 4 and re-sends the selected item. The first
 * load ends in doFinally, so it reports back on success, failure or disposal.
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
import com.priderex.duanhun.decoration.adapter.FloatScreenShopAdapter;
import com.priderex.duanhun.decoration.viewmodel.StoreFloatScreenListViewModel;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

/**
 * 浮屏
 */
@ActivityLayout(layout = R.layout.fragment_rexylerview_bind)
public class FloatScreenShopFragment extends BaseBindingFragment<FragmentRecyclerBinding> {

    private StoreFloatScreenListViewModel viewModel;
    private FloatScreenShopAdapter floatScreenAdapter;
    private DecorationStoreActivity storeActivity;

    /**
     * Returns the adapter created in initiate; it is null until then.
     */
    public FloatScreenShopAdapter getAdapter() {
        return floatScreenAdapter;
    }

    public static FloatScreenShopFragment newInstance(int position, String uid) {
        FloatScreenShopFragment fragment = new FloatScreenShopFragment();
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
        viewModel = new StoreFloatScreenListViewModel(mBinding);
        if (getArguments() != null) {
            viewModel.setStoreId(getArguments().getString("uid"));
        }
        mBinding.setViewModel(viewModel);
        floatScreenAdapter = new FloatScreenShopAdapter(R.layout.item_float_screen_shop, 12);
        floatScreenAdapter.setOnItemChildClickListener(this::onItemChildClick);
        floatScreenAdapter.setOnItemClickListener(this::onItemClick);
        floatScreenAdapter.setOnLoadMoreListener(this::onLoadMore);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int dp8 = DensityUtil.dp2px(mContext, 8.0f);
        mBinding.recyclerView.setPadding(dp8, dp8, dp8, dp8);
        int dp10 = DensityUtil.dp2px(mContext, 10.0f);
        mBinding.recyclerView.setAdapter(floatScreenAdapter);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(dp10, dp10, true));

        // Only pager index 3 makes the first load report the selection.
        loadItems(false, getArguments().getInt("position") == 3);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (storeActivity != null) {
            // This tap does not select anything; it asks the store to open the homepage for the
            // tapped float screen.
            storeActivity.openOwnerHomepage((FloatScreenInfo) adapter.getData().get(position));
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter stores the selection, and notifyDataSetChanged redraws every cell so only
        // the new one is highlighted.
        floatScreenAdapter.setSelectedPosition(position);
        floatScreenAdapter.notifyDataSetChanged();
        if (storeActivity != null) {
            storeActivity.onFloatScreenSelected((FloatScreenInfo) adapter.getData().get(position));
        }
    }

    /**
     * Load-more and refresh pass false, so they never re-send the selection.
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
                storeActivity.setTabType(4);
                if (!CollectionUtils.isEmpty(floatScreenAdapter.getData())) {
                    storeActivity.onFloatScreenSelected(floatScreenAdapter.getData().get(floatScreenAdapter.getSelectedPosition()));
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
        // The current hint is not consulted here. When the first load was for the opening tab, the
        // fragment marks itself visible and reports its selection as soon as loading ends.
        if (isVisibleToUser) {
            setUserVisibleHint(true);
        }
    }
}
