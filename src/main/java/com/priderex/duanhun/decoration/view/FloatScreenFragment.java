/*
 * Lists the user's float screens in a two-column grid, fetched through FloatScreenModel.getMyCars
 * only when needed. A fetch starts when the fragment becomes visible and the presenter's
 * takePendingRefresh returns true, or when the user retries. The result is split into list, empty
 * or error states. Rendering builds a new FloatScreenAdapter around the presenter and sends each
 * entry marked as in use to the activity's float screen panel. Tab 4 is reselected and the panel
 * re-sent on every visibility change.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.StatusRecyclerListBindingBase;
import com.priderex.duanhun.decoration.adapter.FloatScreenAdapter;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

@ActivityLayout(R.layout.fragment_my_float_screen)
public class FloatScreenFragment extends BaseBindingFragment<StatusRecyclerListBindingBase> {

    private RecyclerView recyclerView;
    private MyDecorationActivity activity;
    private FloatScreenDecorationView presenter;
    private FloatScreenAdapter floatScreenAdapter;
    private SpacingDecoration decoration;
    /**
     * Guards the loading indicator so it is shown only on the first onActivityCreated while the
     * fragment is visible.
     */
    private boolean firstLoad = true;

    public FloatScreenFragment() {
    }

    public static FloatScreenFragment newInstance(FloatScreenDecorationView presenter) {
        FloatScreenFragment fragment = new FloatScreenFragment();
        // The only place presenter is assigned; instances made with the bare constructor never
        // load, because setUserVisibleHint needs presenter.
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        // Hidden until renderFloatScreens runs, leaving the status views in view meanwhile.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstLoad && getUserVisibleHint()) {
            firstLoad = false;
            showLoading();
        }
    }

    public FloatScreenAdapter getAdapter() {
        return floatScreenAdapter;
    }

    /**
     * 可见时按需加载列表，并更新页面的选中状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the presenter's takePendingRefresh returns true, so showing the tab
        // again does not refetch by itself.
        if (isVisibleToUser && presenter != null && presenter.takePendingRefresh()) {
            load();
        }

        // 强制刷新状态
        if (isVisibleToUser && activity != null) {
            activity.setSelectedTab(4);
            if (floatScreenAdapter != null && !CollectionUtils.isEmpty(floatScreenAdapter.getFloatScreenInfos())) {
                // Each entry with isUsing set is sent in order; if more than one is flagged, the
                // panel keeps the last.
                for (FloatScreenInfo floatScreenInfo : floatScreenAdapter.getFloatScreenInfos()) {
                    if (floatScreenInfo.isUsing()) {
                        activity.updateFloatScreenPanel(floatScreenInfo);
                    }
                }
            } else if (floatScreenAdapter != null && CollectionUtils.isEmpty(floatScreenAdapter.getFloatScreenInfos())) {
                activity.updateFloatScreenPanel((FloatScreenInfo) null);
            }
        }
    }

    /**
     * 获取我的浮屏列表
     */
    @SuppressLint("CheckResult")
    private void load() {
        FloatScreenModel.get().getMyCars()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::onFloatScreensLoaded);
    }

    private void onFloatScreensLoaded(ServiceResult serviceResult, Throwable throwable) throws Exception {
        // The network error, a failure code and a null result each yield a message, yet showError
        // ignores it and always shows the network-error view.
        if (throwable != null) {
            showError(new Throwable("网络异常，请稍后重试！"));
        } else if (serviceResult != null && serviceResult.isSuccess()) {
            // Unchecked cast of getData; a null or empty list goes to showEmpty rather than to
            // rendering.
            List<FloatScreenInfo> floatScreenInfos = (List<FloatScreenInfo>) serviceResult.getData();
            if (CollectionUtils.isEmpty(floatScreenInfos)) {
                showEmpty();
            } else {
                showFloatScreens(floatScreenInfos);
            }
        } else if (serviceResult != null && !serviceResult.isSuccess()) {
            showError(new Throwable("错误码：" + serviceResult.getCode()));
        } else {
            showError(new Throwable("未知错误"));
        }
    }

    public void showFloatScreens(List<FloatScreenInfo> floatScreenInfos) {
        this.renderFloatScreens(floatScreenInfos);
    }

    void renderFloatScreens(List<FloatScreenInfo> floatScreenInfos) {
        hideStatus();
        recyclerView.setVisibility(View.VISIBLE);
        // A fresh layout manager and adapter are set each time, and getAdapter returns the latest
        // one.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        floatScreenAdapter = new FloatScreenAdapter(floatScreenInfos, presenter);
        recyclerView.setAdapter(floatScreenAdapter);

        int spacing = DensityUtil.dip2px(mContext, 10f);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int imageWidth = screenWidth / 2 - DensityUtil.dip2px(mContext, 10f);
        // One decoration instance is kept and moved: removing it before adding it again stops
        // offsets from stacking across renders.
        if (decoration == null) {
            decoration = new SpacingDecoration(0,spacing, true);
            recyclerView.addItemDecoration(decoration);
        } else {
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        }
        // Right after the adapter is built, the in-use entries are pushed to the panel without
        // waiting for a visibility change.
        if (floatScreenAdapter != null && !CollectionUtils.isEmpty(floatScreenAdapter.getFloatScreenInfos())) {
            for (FloatScreenInfo floatScreenInfo : floatScreenAdapter.getFloatScreenInfos()) {
                if (floatScreenInfo.isUsing()) {
                    activity.updateFloatScreenPanel(floatScreenInfo);
                }
            }
        }
    }

    public void showError(Throwable e) {
        showNetworkErr();
    }

    public void showEmpty() {
        showNoData("暂无浮屏");
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Retry from the error view fetches at once, without checking takePendingRefresh.
        showLoading();
        load();
    }
}
