/*
 * Base for home list fragments that show presenter data in a pull-to-refresh RecyclerView. Once
 * the views are found, the subclass prepares the list and supplies the adapter, and then the
 * presenter is attached and started. Pull-to-refresh calls the presenter's refresh, and the
 * presenter answers through showList, updateItem and setRefreshing.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.ui.home.presenter.BaseHomeChildPresenter;
import com.priderex.duanhun.ui.home.view.HomeListView;

import java.util.List;

public abstract class BaseHomeChildFragment<V extends HomeListView<T>,
        P extends BaseHomeChildPresenter<V, T>, T>
        extends BaseMvpFragment<V, P>
        implements HomeListView<T> {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Set when updateItem changes the data while the fragment is not in the foreground; cleared
     * once the list has been refreshed.
     */
    private boolean hasPendingUpdate = false;

    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;

    @Override
    public void onFindViews() {
        setupList();
        ((BaseHomeChildPresenter) getMvpPresenter()).attachMvpView(this);
        ((BaseHomeChildPresenter) getMvpPresenter()).start();
    }

    private void setupList() {
        // prepareList runs before createAdapter, so subclasses can configure the RecyclerView
        // before the adapter is attached.
        prepareList();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected abstract BaseQuickAdapter<T, ? extends BaseViewHolder> createAdapter();

    protected abstract void prepareList();

    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(this::requestRefresh);
    }

    private void requestRefresh() {
        ((BaseHomeChildPresenter) getMvpPresenter()).refresh();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_common_refresh_list;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Guards against calls that arrive while refreshLayout is still null.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refresh);
        }
    }

    @Override
    public void showList(List<T> list) {
        adapter.setNewData(list);
    }

    @Override
    public void updateItem(T item, int maxSize) {
        // In the foreground the new item goes to the top through adapter calls that notify the
        // list, and trailing rows are removed until the count is at most maxSize; with maxSize 20
        // and 20 rows, the insert gives 21 and one removal leaves 20.
        if (isForeground()) {
            adapter.addData(0, item);
            while (maxSize < adapter.getItemCount()) {
                adapter.remove(adapter.getItemCount() - 1);
            }
            recyclerView.scrollToPosition(0);
        } else {
            hasPendingUpdate = true;
            adapter.getData().add(0, item);
            while (maxSize < adapter.getItemCount()) {
                adapter.getData().remove(adapter.getItemCount() - 1);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isForeground() && hasPendingUpdate) {
            applyPendingUpdate();
        }
    }

    private void applyPendingUpdate() {
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        hasPendingUpdate = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isForeground() && hasPendingUpdate) {
            applyPendingUpdate();
        }
    }

}
