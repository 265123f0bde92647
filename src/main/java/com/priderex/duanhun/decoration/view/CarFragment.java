/*
 * Lists the user's cars in a two-column grid and loads them only on demand. The fetch runs when
 * the fragment becomes visible and the presenter's takePendingInit returns true, or when the user
 * retries from the error state. CarModel.getMyCars results are routed to one of the list, empty or
 * error views. Each render builds a new CarAdapter around the presenter and reports cars flagged
 * as in use to the activity's car panel, and every visibility change reports them again.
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
import com.priderex.duanhun.databinding.StatusRecyclerBindingBase;
import com.priderex.duanhun.decoration.adapter.CarAdapter;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

@ActivityLayout(R.layout.fragment_my_car)
public class CarFragment extends BaseBindingFragment<StatusRecyclerBindingBase>
{
    private RecyclerView recyclerView;
    private MyDecorationActivity activity;
    private CarDecorationView presenter;
    private CarAdapter carAdapter;
    private SpacingDecoration decoration;
    /**
     * Makes the loading state show at most once, on the first onActivityCreated that happens while
     * the fragment is visible.
     */
    private boolean firstLoad = true;
    public CarFragment() {}
    /**
     * presenter is set only here and the list loads only when it is present, so instances should
     * come from this factory rather than the bare constructor.
     */
    public static CarFragment newInstance(CarDecorationView presenter)
    {
        // presenter is assigned only here. Without it, setUserVisibleHint never loads and the
        // adapter would get a null presenter.
        CarFragment fragment = new CarFragment();
        fragment.presenter = presenter;
        return fragment;
    }
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
    }
    @Override
    public void initiate() {}
    @Override
    public void onSetListener() { }
    @Override
    public void onFindViews()
    {
        recyclerView = mBinding.recyclerView;
        // Stays hidden behind the status views until renderCars has data to show.
        recyclerView.setVisibility(View.GONE);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (firstLoad && getUserVisibleHint())
        {
            firstLoad = false;
            showLoading();
        }
    }
    public CarAdapter getAdapter()
    {
        return carAdapter;
    }
    /**
     * 可见时按需加载列表，并更新页面的选中状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is fetched only when the presenter reports a pending init, so later visibility
        // changes reuse the current adapter.
        if (isVisibleToUser && presenter != null && presenter.takePendingInit())
        {
            load();
        }
        // 强制刷新状态
        if (isVisibleToUser && activity != null)
        {
            activity.setSelectedTab(2);
            if (carAdapter != null && !CollectionUtils.isEmpty(carAdapter.getCarInfos()))
            {
                // Every car with isUsing set is sent in list order, so if several are flagged the
                // panel ends on the last one.
                for (CarInfo carInfo : carAdapter.getCarInfos())
                {
                    if (carInfo.isUsing())
                    {
                        activity.updateCarPanel(carInfo);
                    }
                }
            } else if (carAdapter!=null &&CollectionUtils.isEmpty(carAdapter.getCarInfos())){
                activity.updateCarPanel((CarInfo)null);
            }
        }
    }
    /**
     * 获取我的座驾列表
     */
    @SuppressLint("CheckResult")
    private void load()
    {
        CarModel.get().getMyCars()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::onCarsLoaded);
    }
    private void onCarsLoaded(ServiceResult serviceResult, Throwable throwable) throws Exception
    {
        // A transport error, a failed result carrying its code, and a null result each build a
        // different message. showError ignores its argument and always shows the network-error
        // view.
        if (throwable != null)
        {
            showError(new Throwable("网络异常，请稍后重试！"));
        } else if (serviceResult != null && serviceResult.isSuccess())
        {
            // getData is cast unchecked; a success with a null or empty list shows the empty state
            // instead.
            List<CarInfo> myCars = (List<CarInfo>) serviceResult.getData();
            if (CollectionUtils.isEmpty(myCars))
            {
                showEmpty();
            } else
            {
                showCars(myCars);
            }
        } else if (serviceResult != null && !serviceResult.isSuccess())
        {
            showError(new Throwable("错误码：" + serviceResult.getCode()));
        } else
        {
            showError(new Throwable("未知错误"));
        }
    }
    public void showCars(List<CarInfo> carInfos)
    {
        this.renderCars(carInfos);
    }
    void renderCars(List<CarInfo> carInfos)
    {
        hideStatus();
        recyclerView.setVisibility(View.VISIBLE);
        // The layout manager and adapter are replaced on every render, so getAdapter returns
        // whichever was built last.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        carAdapter = new CarAdapter(carInfos, presenter);
        recyclerView.setAdapter(carAdapter);
        int spacing = DensityUtil.dip2px(mContext, 10f);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int imageWidth = screenWidth / 2 - DensityUtil.dip2px(mContext, 10f);
        // The decoration is created once and reused. Removing it before re-adding keeps a single
        // copy attached, so spacing does not grow with each render.
        if (decoration == null)
        {
            decoration = new SpacingDecoration(0, spacing, true);
            recyclerView.addItemDecoration(decoration);
        } else
        {
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        }
        // carAdapter was just assigned, so this reports the in-use cars to the panel as soon as
        // the list appears.
        if (carAdapter != null && !CollectionUtils.isEmpty(carAdapter.getCarInfos()))
        {
            for (CarInfo carInfo : carAdapter.getCarInfos())
            {
                if (carInfo.isUsing())
                {
                    activity.updateCarPanel(carInfo);
                }
            }
        }
    }
    public void showError(Throwable e)
    {
        showNetworkErr();
    }
    public void showEmpty()
    {
        showNoData("空荡荡的车库，一辆车都没有");
    }
    @Override
    public void onReloadData()
    {
        // Retry shows loading and calls load directly, without consulting takePendingInit.
        super.onReloadData();
        showLoading();
        load();
    }
}
