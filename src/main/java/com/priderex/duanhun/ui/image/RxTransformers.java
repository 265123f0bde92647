/*
 * Builds RxJava SingleTransformers that tie a Single's lifecycle to UI feedback: a progress
 * dialog, a SwipeRefreshLayout spinner, or the paging state of a BaseQuickAdapter list. Each
 * transformer adds side effects on subscribe, success, error and dispose without changing the
 * emitted value. The list variant works with PageState: the caller picks the page number through
 * getPage before requesting. On success the transformer commits the page and decides from the
 * result size whether more pages may load.
 */
package com.priderex.duanhun.ui.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class RxTransformers {

    /** 显示加载框 */
    public static <T> SingleTransformer<T, T> loadingTransformer(final Context context) {
        // One dialog helper is created per transformer, so every Single composed with the same
        // transformer shows and dismisses that one dialog. Tapping outside does not cancel it.
        final DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.setCanceledOnTouchOutsideDefault(false);
        return upstream -> RxTransformers.applyLoadingTransform(dialogHelper, context, upstream);
    }

    private static SingleSource applyLoadingTransform(final DialogHelper helper, final Context context,
                                            Single upstream) {
        // The dialog is shown on subscribe and dismissed on success, error or disposal, so it
        // closes however the Single ends. The subscribeOn calls make the subscription, and with it
        // the dialog display, happen on the Android main thread. They do not change the thread
        // that delivers success or error.
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable)
                    throws Exception {
                showLoading(helper, context, disposable);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                hideLoading(helper, o);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingOnError(helper, throwable);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                helper.dismissDialog();
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    private static void showLoading(DialogHelper helper, Context context, Disposable disposable)
            throws Exception {
        helper.showProgressDialog(context);
    }

    private static void hideLoading(DialogHelper helper, Object o)
            throws Exception {
        helper.dismissDialog();
    }

    private static void hideLoadingOnError(DialogHelper helper, Throwable throwable)
            throws Exception {
        helper.dismissDialog();
    }

    /** 在SwipeRefreshLayout上显示刷新状态 */
    public static <T> SingleTransformer<T, T> refreshTransformer(final SwipeRefreshLayout refreshLayout) {
        // Unlike the loading transformer, this one does not switch threads, so the spinner is
        // toggled on whatever thread subscribes or emits.
        return upstream -> RxTransformers.applyRefreshTransform(refreshLayout, upstream);
    }

    private static SingleSource applyRefreshTransform(final SwipeRefreshLayout refreshLayout,
                                            Single upstream) {
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable)
                    throws Exception {
                startRefreshing(refreshLayout, disposable);
            }
        }).doOnSuccess(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                stopRefreshing(refreshLayout, o);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                stopRefreshingOnError(refreshLayout, throwable);
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                finishRefresh(refreshLayout);
            }
        });
    }

    private static void startRefreshing(SwipeRefreshLayout refreshLayout, Disposable disposable)
            throws Exception {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    private static void stopRefreshing(SwipeRefreshLayout refreshLayout, Object o)
            throws Exception {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private static void stopRefreshingOnError(SwipeRefreshLayout refreshLayout, Throwable throwable)
            throws Exception {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private static void finishRefresh(SwipeRefreshLayout refreshLayout) throws Exception {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    /** 对列表数据进行分页处理 */
    public static <T> SingleTransformer<T, T> listTransformer(final Function<T, List> listApplier,
                                               final PageState pageState, @Nullable final SwipeRefreshLayout refreshLayout,
                                               @Nullable final BaseQuickAdapter adapter) {
        // listApplier extracts the List from the emitted value; refreshLayout and adapter may be
        // null.
        return upstream -> RxTransformers.applyListTransform(pageState, refreshLayout, adapter, listApplier,
                upstream);
    }

    private static SingleSource applyListTransform(final PageState pageState,
                                         final SwipeRefreshLayout refreshLayout, final BaseQuickAdapter adapter,
                                         final Function listApplier, Single upstream) {
        // doAfterSuccess runs after the downstream subscriber has received the value, so the
        // caller adds the items to the adapter before load-more state changes. doOnError, by
        // contrast, runs before the subscriber's onError.
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable)
                    throws Exception {
                startListLoading(pageState, refreshLayout, adapter, disposable);
            }
        }).doAfterSuccess( new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                resetRefresh(refreshLayout);
                handleListResult(listApplier, pageState, adapter, o);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                resetRefresh(refreshLayout);
                handleListError(pageState, adapter, throwable);
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                resetRefresh(refreshLayout);
            }
        });
    }

    private static void startListLoading(PageState pageState,
                                         SwipeRefreshLayout refreshLayout, BaseQuickAdapter adapter, Disposable disposable)
            throws Exception {
        // The first page shows the spinner and turns off load-more so no page request overlaps the
        // refresh. A later page instead disables pull-to-refresh while it loads. resetRefresh
        // undoes either change when the Single ends.
        if (pageState.isFirstPage()) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            if (adapter != null) {
                adapter.setEnableLoadMore(false);
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
        }
    }

    private static void handleListResult(Function listApplier, PageState pageState,
                                         BaseQuickAdapter adapter, Object o) throws Exception {
        // Whatever listApplier returns is cast to List; null counts as an empty page.
        List list = (List) listApplier.apply(o);

        if (list == null) {
            list = new ArrayList();
        }
        // Only a non-empty result advances loadedPage, so after an empty page nextPage asks for
        // the same page number again.
        if (list.size() > 0) {
            pageState.commitPage();
        }

        if (adapter != null) {
            // With page size 15: 15 or more items re-enable load-more and wait for the next page,
            // and 1 to 14 items end it. Zero items on the first page also turn load-more off.
            // commitPage changes only loadedPage, so isFirstPage is unaffected.
            if (list.size() >= pageState.getPageSize()) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            } else {
                //如果第一页 0条数据 禁止loadmore
                if (pageState.isFirstPage() && list.size() == 0) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
                adapter.loadMoreEnd();
            }
        }
    }

    private static void handleListError(PageState pageState, BaseQuickAdapter adapter,
                                        Throwable throwable) throws Exception {
        // First-page errors leave the adapter untouched, with load-more still off from
        // startListLoading. Later-page errors re-enable load-more and mark the load as failed.
        if (!pageState.isFirstPage()) {
            if (adapter != null) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreFail();
            }
        }
    }

    private static void resetRefresh(SwipeRefreshLayout refreshLayout) throws Exception {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /** 标准的分页列表处理 */
    public static <T extends List> SingleTransformer<T, T> pagedTransformer(
            final PageState pageState,
            final SwipeRefreshLayout refreshLayout, final BaseQuickAdapter adapter) {
        // For results that are already lists, the extractor returns the value unchanged.
        return listTransformer(new Function<T, List>() {
            @Override
            public List apply(T data) throws Exception {
                return data;
            }
        }, pageState, refreshLayout, adapter);
    }

    //类似于分页索引，管理当前分页状态
    public static class PageState {
        /**
         * Page numbers start at 1. loadedPage is the last page that returned data and starts at 0.
         * currentPage is the page being requested and starts at 0, so isFirstPage is false until
         * resetPage or nextPage runs.
         */
        private int firstPage = 1;
        private int loadedPage = firstPage - 1;
        private int currentPage;
        /**
         * Fixed at 15 with no setter. Requests must ask for this many items so the end-of-list
         * check in handleListResult matches.
         */
        private int pageSize = 15;

        public int resetPage() {
            currentPage = firstPage;
            return currentPage;
        }

        public boolean isFirstPage() {
            return currentPage == firstPage;
        }

        /**
         * Requests the page after the last committed one. Example: a refresh gives page 1, its
         * data commits 1, and nextPage gives 2. If page 2 comes back empty, loadedPage stays 1 and
         * the next call asks for 2 again.
         */
        public int nextPage() {
            currentPage = loadedPage + 1;
            return currentPage;
        }

        public void commitPage() {
            loadedPage = currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * A refresh restarts at page 1 without clearing loadedPage. If the refreshed page returns
         * no data, the next nextPage continues from the old loadedPage.
         */
        public int getPage(boolean isRefresh) {
            if (isRefresh) {
                return resetPage();
            } else {
                return nextPage();
            }
        }
    }

}
