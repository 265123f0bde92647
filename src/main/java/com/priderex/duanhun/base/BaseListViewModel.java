/*
 * Drives a paged list for data binding. A subclass supplies one page request in getSingle(),
 * reading page and pageSize. loadData wraps that request so the page counter advances on success
 * and rolls back on failure. loading is set around each request, and on completion either the
 * merged list or the error is published through the observable fields. Nothing happens until the
 * returned Single is subscribed, because the page change runs inside defer.
 */
package com.priderex.duanhun.base;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * 分页列表的 ViewModel: 子类在 getSingle() 中按 page, pageSize 请求一页; loadData 刷新 (第一页) 或加载下一页,
 * 并把结果放入供布局绑定的字段: data (已加载的全部), newData (本次的一页), loadMore (本次是否加载更多),
 * error (本次的错误), loading (是否加载中)
 *
 * @param <B> 所在布局的绑定类
 * @param <T> 列表项
 */
public abstract class BaseListViewModel<B extends ViewDataBinding, T> extends BaseViewModel {

    private static final int FIRST_PAGE = 1;
    private static final int DEFAULT_PAGE_SIZE = 20;

    protected B mBinding;
    /**
     * 当前请求的页码, 从 1 开始
     */
    protected int page = FIRST_PAGE;
    protected int pageSize = DEFAULT_PAGE_SIZE;

    public final ObservableField<List<T>> data = new ObservableField<>();
    public final ObservableField<List<T>> newData = new ObservableField<>();
    public final ObservableBoolean loadMore = new ObservableBoolean();
    public final ObservableField<Throwable> error = new ObservableField<>();
    public final ObservableBoolean loading = new ObservableBoolean();

    public BaseListViewModel(B binding) {
        mBinding = binding;
    }

    /**
     * 请求第 page 页 (每页 pageSize 条)
     */
    public abstract Single<ServiceResult<List<T>>> getSingle();

    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param isLoadMore false 时从第一页重新加载, true 时加载下一页
     * @return 本次加载的一页 (在主线程发出); 失败时页码不前进
     */
    public Single<List<T>> loadData(final boolean isLoadMore) {
        // requestPage is fixed when loadData is called, not when it is subscribed. With page at 3,
        // loadMore asks for 4 and a refresh asks for 1.
        final int requestPage = isLoadMore ? page + 1 : FIRST_PAGE;
        // This one-slot array lets the deferred block hand the page it replaced to the error
        // handler.
        final int[] previousPage = new int[1];
        return Single.defer(() -> {
            previousPage[0] = page;
            // page is set before getSingle() so the subclass reads the page being requested.
            page = requestPage;
            return getSingle();
        })
                .compose(RxHelper.<List<T>>handleListData())
                .compose(RxHelper.<List<T>>handleSchedulers())
                .doOnSubscribe(disposable -> loading.set(true))
                .doOnSuccess(list -> onLoaded(isLoadMore, list))
                .doOnError(throwable -> {
                    // A failed refresh restores the earlier page, for example 3, so a later
                    // loadMore still asks for 4. The restore is skipped if another load has
                    // changed page in the meantime.
                    if (!isLoadMore && page == requestPage) {
                        page = previousPage[0];
                    }
                    onLoadFailed(isLoadMore, requestPage, throwable);
                })
                .doFinally(() -> loading.set(false));
    }

    private void onLoaded(boolean isLoadMore, List<T> list) {
        List<T> all = new ArrayList<>();
        // Load more appends to a copy of the current list; a refresh replaces it. For example, 20
        // loaded items plus a page of 20 gives 40. A new list is built each time, so data always
        // gets a new reference.
        if (isLoadMore && data.get() != null) {
            all.addAll(data.get());
        }
        all.addAll(list);
        // newData, loadMore and error are set before data, so anything reacting to data sees them
        // for the same load.
        error.set(null);
        loadMore.set(isLoadMore);
        newData.set(list);
        data.set(all);
    }

    private void onLoadFailed(boolean isLoadMore, int requestPage, Throwable throwable) {
        // A failed load more steps back one page, for example from 4 to 3, so the same page is
        // requested again next time.
        if (isLoadMore && page == requestPage) {
            page = requestPage - 1;
        }
        loadMore.set(isLoadMore);
        error.set(throwable);
    }
}
