/*
 * Lists the prize pool for one egg type in a swipe-to-refresh list. The type is stored under the
 * "isDiamondEgg" key and handed to PrizePoolViewModel, which does the loading and is bound into
 * the layout. loadPrizes subscribes to its load stream and, when it ends either way, toggles the
 * no-data status from the adapter's item count. Loads run on creation, on becoming visible to the
 * user and on pull-to-refresh.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.databinding.BoxPrizeBinding;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

@ActivityLayout(layout = R.layout.fragment_box_prize)
public class BoxPrizeFragment extends BaseBindingFragment<BoxPrizeBinding>
        implements
        SwipeRefreshLayout.OnRefreshListener {

    private PrizePoolViewModel viewModel;
    private BaseAdapter<PrizeInfo> prizeAdapter;
    private int eggType;

    public static BoxPrizeFragment newInstance(int eggType) {
        Bundle bundle = new Bundle();
        bundle.putInt("isDiamondEgg", eggType);
        BoxPrizeFragment prizeFragment = new BoxPrizeFragment();
        prizeFragment.setArguments(bundle);

        return prizeFragment;
    }

    @Override
    public void initiate() {
        eggType = getArguments().getInt("isDiamondEgg");
        viewModel = new PrizePoolViewModel(mBinding, eggType);
        mBinding.setViewModel(viewModel);
        prizeAdapter = new BaseAdapter<>(R.layout.list_item_price, 19);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(prizeAdapter);
        mBinding.swipeRefresh.setOnRefreshListener(this);
        loadPrizes(false);
        mBinding.setClick(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before initiate has created the view model, so the null
        // check skips loading until then.
        if (isVisibleToUser && viewModel != null) {
            loadPrizes(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    private void loadPrizes(boolean toLoadMore) {
        // Results and errors are both ignored here. doFinally runs on success and on error alike,
        // and executePendingBindings applies binding changes at once, so the item count read next
        // already reflects them.
        viewModel.loadData(toLoadMore)
                .compose(bindToLifecycle())
                .doFinally(() -> { mBinding.executePendingBindings(); updateEmptyState(); })
                .subscribe(result -> { }, throwable -> { });
    }

    private void updateEmptyState() throws Exception {
        if (prizeAdapter.getItemCount() == 0) {
            showNoData();
        } else {
            hideStatus();
        }
    }


    @Override
    public void onRefresh() {
        // Passing false asks for a fresh first load rather than the next page.
        loadPrizes(false);
    }
}
