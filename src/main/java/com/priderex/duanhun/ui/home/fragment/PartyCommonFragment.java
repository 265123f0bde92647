/*
 * Shows one home tab's items as a paged two-column grid with pull-to-refresh and load-more.
 * newInstance stores the tab id in the arguments, onAttach reads it back, and onFindViews builds
 * the grid and starts the first load. Every load asks HomeModel for the page that pageParams
 * reports and then replaces or appends the adapter data.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.priderex.duanhun.R;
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

public class PartyCommonFragment extends BaseMvpFragment<BaseView, BaseMvpPresenter<BaseView>> implements BaseView {

    private static final String BUNDLE_KEY_TAB_ID = "TAB_ID";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private int tabId;

    /**
     * Paging state shared by every load; it supplies the page number and page size for each
     * request and is passed into the paging transformer.
     */
    private RxTransformers.PageState pageParams = new RxTransformers.PageState();

    private PartyItemAdapter adapter;

    /**
     * The tab id travels in the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static PartyCommonFragment newInstance(int tabId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_TAB_ID, tabId);
        PartyCommonFragment fragment = new PartyCommonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the tab id is -1, and that value is still sent in the request.
        if (getArguments() != null) tabId = getArguments().getInt(BUNDLE_KEY_TAB_ID);
        else tabId = -1;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_party_common;
    }

    @Override
    public void onFindViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new PartyItemAdapter();
        // With 2 spans, items of type 2 sit side by side in pairs, while other items and positions
        // with no item take the whole row.
        adapter.setSpanSizeLookup((gridLayoutManager, i) -> PartyCommonFragment.this.spanSizeFor(gridLayoutManager, i));
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> PartyCommonFragment.this.loadMore(), recyclerView);
        refreshLayout.setOnRefreshListener(() -> PartyCommonFragment.this.refresh());

        // The first load runs as a refresh, so its items replace the adapter's contents.
        loadData(true);
    }

    @Override
    public void initiate() {
    }

    // items of type 2 take one column, all others span the full row
    private int spanSizeFor(GridLayoutManager gridLayoutManager, int i) {
        HomeItem item = adapter.getItem(i);
        return item != null && item.getItemType() == 2 ? 1 : gridLayoutManager.getSpanCount();
    }

    private void loadMore() {
        loadData(false);
    }

    private void refresh() {
        loadData(true);
    }

    private void loadData(boolean refresh) {
        // The refresh flag chooses the page through pageParams and also decides whether the
        // results replace the list or extend it. The same pageParams, refresh layout and adapter
        // are given to the paging transformer.
        HomeModel.get()
                 .getNewMainDataByTab(tabId, pageParams.getPage(refresh), pageParams.getPageSize())
                 .compose(bindToLifecycle())
                 .compose(RxTransformers.pagedTransformer(pageParams, refreshLayout, adapter))
                 .subscribe(new SingleObserver<List<HomeItem>>() {
                     @Override
                     public void onSubscribe(Disposable d) {
                     }

                     @Override
                     public void onSuccess(List<HomeItem> items) {
                         applyItems(items);
                     }

                     private void applyItems(List<HomeItem> items) {
                         // A refresh replaces the whole list; a load-more appends the new page
                         // after the items already shown.
                         if (refresh) adapter.setNewData(items);
                         else adapter.addData(items);
                     }

                     @Override
                     public void onError(Throwable e) {
                     }
                 });
    }
}
