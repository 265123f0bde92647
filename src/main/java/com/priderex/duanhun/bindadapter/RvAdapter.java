/*
 * Binds paged list data to a RecyclerView whose adapter is already a BaseAdapter. It replaces the
 * shown data, then sets the load-more state from the error, the newest page and the page size.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class RvAdapter {
    @SuppressWarnings("unchecked")
    @BindingAdapter(value = {"date", "newData", "isLode", "error", "pageSize"}, requireAll = false)
    public static <T> void bindRvData(RecyclerView recyclerView, List<T> date,
                                      List<T> newdate, boolean isLode, Throwable error, int page) {
        // The unchecked cast needs the RecyclerView to hold a BaseAdapter before this binding
        // runs.
        BaseAdapter<T> adapter = (BaseAdapter<T>) recyclerView.getAdapter();
        adapter.setNewData(date);
        // An error takes priority over the other cases, so a failed request always shows the
        // load-more failure state.
        if (error != null) {
            adapter.loadMoreFail();
        } else if (newdate == null || newdate.size() < page) {
            adapter.loadMoreEnd(true);
        } else {
            // A full page only completes the load-more cycle when isLode is true. Otherwise the
            // load-more state is left unchanged.
            if (isLode) {
                adapter.loadMoreComplete();
            }
        }
    }

}
