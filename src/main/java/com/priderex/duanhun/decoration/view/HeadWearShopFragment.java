/*
 * Shows headwear items in a three-column grid and tells the hosting DecorationStoreActivity which
 * one is selected. initiate wires the view model, adapter, refresh and load-more, then loads the
 * first page. Visibility sets the store's tab type to 1 and re-sends the selection. A successful
 * first load for the opening tab (index 1) triggers that report. Clicks refresh only the old and
 * new cells.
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
import com.priderex.duanhun.decoration.adapter.HeadWearShopAdapter;
import com.priderex.duanhun.decoration.viewmodel.HeadWearListViewModel;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

import java.util.List;

/**
 * 头饰
 */
@ActivityLayout(layout = R.layout.fragment_rexylerview_bind)
public class HeadWearShopFragment extends BaseBindingFragment<FragmentRecyclerBinding> {

    private HeadWearListViewModel viewModel;
    private HeadWearShopAdapter headWearAdapter;
    private DecorationStoreActivity storeActivity;

    public HeadWearShopAdapter getAdapter() {
        return headWearAdapter;
    }

    public static HeadWearShopFragment newInstance(int position, String uid) {
        HeadWearShopFragment fragment = new HeadWearShopFragment();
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (storeActivity != null) {
                storeActivity.setTabType(1);
                // The size check keeps the selected position inside the list: a selection of 5
                // with only 3 items loaded reports nothing.
                if (!CollectionUtils.isEmpty(headWearAdapter.getData()) && headWearAdapter.getData().size() > headWearAdapter.getSelectedPosition())
                    storeActivity.onHeadwearSelected(headWearAdapter.getData().get(headWearAdapter.getSelectedPosition()));
            }
        }
    }

    @Override
    public void initiate() {
        viewModel = new HeadWearListViewModel(mBinding);
        viewModel.setStoreId(getArguments().getString("uid"));
        mBinding.setViewModel(viewModel);
        headWearAdapter = new HeadWearShopAdapter(R.layout.item_head_wear, 24);
        headWearAdapter.setOnItemClickListener(this::onItemClick);
        headWearAdapter.setOnLoadMoreListener(this::onLoadMore);
        // 更新数据
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setAdapter(headWearAdapter);
        int dp8 = DensityUtil.dp2px(mContext, 8.0f);
        // The 8dp padding surrounds the grid, and the 10dp decoration spaces the cells.
        mBinding.recyclerView.setPadding(dp8, dp8, dp8, dp8);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int dp10 = DensityUtil.dp2px(mContext, 10.0f);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(dp10, dp10, true));
        // Only pager index 1 makes the first load report the selection.
        loadItems(false, getArguments().getInt("position") == 1);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The old position is remembered so that only the two affected cells are refreshed instead
        // of the whole grid.
        int lastPosition = headWearAdapter.getSelectedPosition();
        headWearAdapter.setSelectedPosition(position);
        // Passing a payload asks RecyclerView for a partial rebind of that cell rather than a full
        // one.
        headWearAdapter.notifyItemChanged(lastPosition, -1);
        headWearAdapter.notifyItemChanged(position, -1);

        if (storeActivity != null) {
            storeActivity.onHeadwearSelected((HeadWearInfo) adapter.getData().get(position));
        }

    }

    private void onLoadMore() {
        loadItems(true, false);
    }

    private void onRefresh() {
        loadItems(false, false);
    }

    /**
     * doAfterSuccess means only successful loads reach onDataLoaded.
     */
    private void loadItems(boolean isLoaMore, boolean isVisibleToUser) {
        viewModel.loadData(isLoaMore)
                .compose(bindToLifecycle())
                .doAfterSuccess(list -> onDataLoaded(isVisibleToUser, list))
                .subscribe();
    }

    private void onDataLoaded(boolean isVisibleToUser, List list) throws Exception {
        // Refresh and load-more pass false, so only the first load for the opening tab marks the
        // fragment visible and reports.
        if (isVisibleToUser) {
            setUserVisibleHint(true);
        }
    }
}
