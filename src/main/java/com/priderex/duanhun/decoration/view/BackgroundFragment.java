/*
 * Shows the decoration store's backgrounds in a three-column grid with refresh and load-more, and
 * reports the chosen background to the hosting DecorationStoreActivity. initiate builds the view
 * model, adapter and grid, then starts the first load. When the pager makes the tab visible,
 * setUserVisibleHint sets the store's tab type to 3 and re-sends the adapter's selected item. Each
 * load is tied to the lifecycle and, on success only, feeds back into setUserVisibleHint, so a tab
 * that was visible while loading reports its selection once data arrives.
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
import com.priderex.duanhun.decoration.adapter.BgAdapter;
import com.priderex.duanhun.decoration.viewmodel.BackgroundListViewModel;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

import java.util.List;

/**
 * 背景
 */
@ActivityLayout(layout = R.layout.fragment_rexylerview_bind)
public class BackgroundFragment extends BaseBindingFragment<FragmentRecyclerBinding> {

    private BackgroundListViewModel viewModel;
    private BgAdapter bgAdapter;
    private DecorationStoreActivity storeActivity;

    public static BackgroundFragment newInstance(int position, String uid) {
        BackgroundFragment fragment = new BackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a DecorationStoreActivity; any
        // other host throws ClassCastException here.
        storeActivity = (DecorationStoreActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (storeActivity != null) {
                storeActivity.setTabType(3);
                // The selected position indexes the adapter's current data, so an empty list
                // reports nothing because there is no item to send.
                if (!CollectionUtils.isEmpty(bgAdapter.getData())) {
                    storeActivity.onBackgroundSelected(bgAdapter.getData().get(bgAdapter.getSelectedPosition()));
                }
            }
        }
    }

    @Override
    public void initiate() {
        viewModel = new BackgroundListViewModel(mBinding);
        viewModel.setUserId(getArguments().getString("uid"));
        mBinding.setViewModel(viewModel);
        bgAdapter = new BgAdapter(R.layout.item_bg, 13);
        bgAdapter.setOnItemClickListener(this::onItemClick);
        bgAdapter.setOnItemChildClickListener(this::onItemChildClick);
        bgAdapter.setOnLoadMoreListener(this::onLoadMore);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setAdapter(bgAdapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int dp10 = DensityUtil.dp2px(mContext, 10.0f);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(dp10, dp10, true));

        // The position argument is the pager index the store opens on. Only index 2 makes the
        // first load report the selection, so the other tabs stay silent until the user swipes to
        // them.
        loadItems(false, getArguments().getInt("position") == 2);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The selection lives in the adapter, and the whole grid is redrawn so the previous
        // highlight clears.
        bgAdapter.setSelectedPosition(position);
        bgAdapter.notifyDataSetChanged();
        storeActivity.onBackgroundSelected(bgAdapter.getData().get(position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A child-view tap previews the background through the store without changing the
        // selection.
        storeActivity.showBackgroundPreview(bgAdapter.getItem(position));
    }

    /**
     * Load-more and refresh pass the current visibility hint, so the store is told of the selection
     * only while this tab is shown.
     */
    private void onLoadMore() {
        loadItems(true, getUserVisibleHint());
    }

    private void onRefresh() {
        loadItems(false, getUserVisibleHint());
    }

    /**
     * doAfterSuccess means a failed or disposed load never reaches onDataLoaded.
     */
    private void loadItems(boolean isLoaMore, boolean isVisibleToUser) {
        // 更新数据
        viewModel.loadData(isLoaMore)
                .compose(bindToLifecycle())
                .doAfterSuccess(list -> onDataLoaded(isVisibleToUser, list))
                .subscribe();
    }

    private void onDataLoaded(boolean isVisibleToUser, List list) throws Exception {
        // The override reaches the store only when both the requested flag and the current hint
        // are true. Otherwise the hint is recorded as false and nothing is reported.
        setUserVisibleHint(isVisibleToUser && getUserVisibleHint());
    }
}
