/*
 * Lists the current user's box prize records in a list with pull-to-refresh and paging. The
 * arguments set by newInstance choose the record type and box kind, and both go into a
 * PrizeRecordViewModel. loadPrizes subscribes to that view model's data and either replaces or
 * appends the adapter's items. Pull-to-refresh, reload, a PrizeRefreshEvent on RxBus and
 * setEggType each reload the first page, while load-more appends the next one. The view model
 * exists only between initiate and onDestroyView.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.databinding.SwipeRecyclerBindingBase;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.disposables.Disposable;

/**
 * 宝箱记录中奖记录
 */
@ActivityLayout(value = R.layout.fragment_recycler_view_bind_no_bg)
public class GoldBoxPrizeFragment extends BaseBindingFragment<SwipeRecyclerBindingBase> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private PrizeRecordViewModel viewModel;
    private BaseAdapter<PrizeInfo> prizeAdapter;
    /**
     * 是否是钻石宝箱记录
     */
    private int diamondEgg;

    @Override
    public void initiate() {

        // Falls back to "time" and 1 when the arguments lack these keys. The keys match the ones
        // written by newInstance.
        String recordType = getArguments().getString("type", "time");
        diamondEgg = getArguments().getInt("isDiamondEgg",1);
        viewModel = new PrizeRecordViewModel(mBinding, recordType,diamondEgg);
        viewModel.eggType = diamondEgg;
        prizeAdapter = new BaseAdapter<>(R.layout.list_item_price_record, 19);
        mBinding.setViewModel(viewModel);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(prizeAdapter);

        mBinding.refreshLayout.setOnRefreshListener(this);
        loadPrizes(false);
        // Load-more requests call loadPrizes(true), which appends to the list.
        prizeAdapter.setOnLoadMoreListener(this, mBinding.recyclerView);

        // Any PrizeRefreshEvent posted on RxBus reloads the first page. bindToLifecycle ends this
        // subscription together with the fragment.
        RxBus.get().toObservable(PrizeRefreshEvent.class)
                .compose(bindToLifecycle())
                .subscribe(prizeRefreshEvent -> {
                    onPrizeRefresh(prizeRefreshEvent);
                });
    }

    /**
     * 作为下拉刷新处理
     */
    private void onPrizeRefresh(PrizeRefreshEvent event) throws Exception {
        loadPrizes(false);
    }

    /**
     * Switches the box kind and reloads from page one. Does nothing before initiate or after
     * onDestroyView, while the view model is null.
     */
    public void setEggType(int eggType) {
        if (viewModel != null) {
            viewModel.eggType = eggType;
            loadPrizes(false);
        }
    }

    private void loadPrizes(boolean loadMore) {
        // The view model's loadData decides whether this fetches the next page or starts again
        // from the first.
        Disposable disposable = viewModel.loadData(loadMore)
                .compose(bindToLifecycle())
                .subscribe(prizeInfoList -> {
                    prizeAdapter.notifyDataSetChanged();
                    // A first-page load replaces the list and a load-more appends to it. A first
                    // load that returns nothing leaves zero items, which shows the empty state.
                    if (!loadMore) {
                        prizeAdapter.getData().clear();
                    }
                    prizeAdapter.getData().addAll(prizeInfoList);
                    if (prizeAdapter.getItemCount() == 0) {
                        showNoData(getView(), 0, "", R.color.room_theme);
                    } else {
                        hideStatus();
                    }

                });
        // Tracked so this subscription is disposed together with the fragment's other
        // subscriptions.
        mCompositeDisposable.add(disposable);
    }

    public static GoldBoxPrizeFragment newInstance(String type, int diamondEgg) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("isDiamondEgg",diamondEgg);
        GoldBoxPrizeFragment fragment = new GoldBoxPrizeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onReloadData() {
        // Reloads the first page and shows the loading state while it runs.
        loadPrizes(false);
        showLoading();
    }

    @Override
    public void onRefresh() {
        loadPrizes(false);
    }

    @Override
    public void onLoadMoreRequested() {
        loadPrizes(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setEggType does nothing once the view is gone.
        viewModel = null;
    }
}
