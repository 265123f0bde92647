/*
 * Recommended parties, shown in a two-column grid with swipe to refresh. onFindViews sets up the
 * grid and adapter, wires refresh to loadRecommendList and loads once right away. Each load asks
 * the home model for the list, binds the request to the fragment's lifecycle and passes it through
 * a refresh transformer built on the refresh layout. On success all adapter data is replaced; on
 * failure the error message is shown. getSpanSize lets type-2 items take one column and gives
 * everything else the full row.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.ui.home.adapter.PartyItemAdapter;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeItem;
import com.priderex.xchat_android_library.base.BaseView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PartyRecommendFragment extends BaseMvpFragment<BaseView, BaseMvpPresenter<BaseView>> implements BaseView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private PartyItemAdapter adapter;

    public static PartyRecommendFragment newInstance() {
        return new PartyRecommendFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_party_common;
    }

    @Override
    public void onFindViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new PartyItemAdapter();
        adapter.setSpanSizeLookup(this::getSpanSize);
        adapter.setSourceId(AVRoomActivity.TypeEnum.HOMEPART.getValue());
        recyclerView.setAdapter(adapter);
        // Pulling down reruns the same load that onFindViews starts.
        refreshLayout.setOnRefreshListener(this::loadRecommendList);
        loadRecommendList();
    }

    @Override
    public void initiate() {
    }

    /**
     * Example: with 2 spans, a type-2 item returns 1 and can sit beside another one, while an item
     * of any other type, or a null item, returns 2 and fills the row.
     */
    private int getSpanSize(GridLayoutManager layoutManager, int position) {
        HomeItem item = adapter.getItem(position);
        if (item != null && item.getItemType() == 2) {
            return 1;
        }
        return layoutManager.getSpanCount();
    }

    private void loadRecommendList() {
        // bindToLifecycle is composed first so the request is disposed along with the fragment.
        HomeModel.get().getPartyRecommendList().compose(bindToLifecycle())
                .compose(RxTransformers.refreshTransformer(refreshLayout))
                .subscribe(new SingleObserver<Object>(){
                    public void showList(List<HomeItem> list) {
                        adapter.setNewData(list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object s) {
                        // The success value is typed Object and is cast unchecked to a list of
                        // HomeItem before it replaces the adapter data.
                        showList((List<HomeItem>) s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, and the list keeps whatever it showed
                        // before.
                        toast(e.getMessage());
                    }
                });

    }
}
