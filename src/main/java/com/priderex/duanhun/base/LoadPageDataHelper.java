/*
 * Tracks page numbers for paged loads. refreshData and loadMoreData build a deferred Single from
 * the supplied LoadData, for page 1 or for the page after the last success. currentPage changes
 * only on success, and loading is true from subscribe until the Single ends.
 */
package com.priderex.duanhun.base;

import io.reactivex.Single;

/**
 * 分页加载: refreshData 加载第一页, loadMoreData 加载下一页; 成功后才记下已加载的页码,
 * 失败时下次仍请求同一页
 *
 * @param <T> 一页的数据
 */
public class LoadPageDataHelper<T> {

    private static final int FIRST_PAGE = 1;

    private final LoadData<T> loadData;
    /**
     * 已成功加载的最后一页, 还没有时为 0
     */
    private int currentPage;
    private boolean loading;

    public LoadPageDataHelper(LoadData<T> loadData) {
        this.loadData = loadData;
    }

    public Single<T> refreshData() {
        return load(FIRST_PAGE);
    }

    public Single<T> loadMoreData() {
        // currentPage is read here, not at subscribe. For example, after page 2 succeeded this
        // requests 3, and after a failure it requests the same page again.
        return load(currentPage + 1);
    }

    /**
     * 是否有加载中的请求
     */
    public boolean isLoading() {
        return loading;
    }

    private Single<T> load(final int page) {
        // Because of defer, nothing is requested until subscription, and a failed page leaves
        // currentPage unchanged.
        return Single.defer(() -> loadData.loadData(page))
                .doOnSubscribe(disposable -> loading = true)
                .doOnSuccess(data -> currentPage = page)
                .doFinally(() -> loading = false);
    }

    /**
     * 加载指定页的数据
     */
    public interface LoadData<T> {
        /**
         * @param page 页码, 从 1 开始
         */
        Single<T> loadData(int page);
    }
}
