/*
 * Loads a list for a home tab and then keeps it moving. A non-silent load shows a first page, and
 * a main-thread timer driving onTick pushes further items one at a time into the view, wrapping to
 * the start. The data is refetched silently whenever it outlives its expiry. fetchData, onTick and
 * showNextItem share items, index and reloadPending: a silent fetch resets index and sets
 * reloadPending, so the next paced tick pushes a full visible page. start() begins both the first
 * load and the timer.
 */
package com.priderex.duanhun.ui.home.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.ui.home.view.HomeListView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseHomeChildPresenter<V extends HomeListView<T>, T> extends BaseMvpPresenter<V> {

    private int pageSize;       // 每页构件数量
    private long interval;      // 数据过期时间（毫秒）
    private long delay;         // 上次展开距离本次展开的间隔时间（毫秒）
    private long period;        // 定时器周期（毫秒）

    protected int type;
    private int batchSize;      // 批处理数据数量

    private int index = 0;
    private long lastLoadTime = -1;         // 上次加载时间
    private List<T> items;
    private long lastTickTime = -1;         // 上次展开时间
    private long lastUid = 0;

    private boolean resumed = true;
    private boolean reloadPending = false;

    public BaseHomeChildPresenter(int pageSize, long interval, int type, long delay, int batchSize, long period) {
        this.pageSize = pageSize;
        this.interval = interval;
        this.type = type;
        this.delay = delay;
        this.batchSize = batchSize;
        this.period = period;
    }

    public void start() {
        refresh();
        schedulePolling();
    }

    protected void schedulePolling() {
        // The first tick fires at once and then every period ms. The subscription ends on the
        // presenter's DESTROY event.
        Observable.interval(0, period, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTick);

    }

    private void onTick(Long tick) throws Exception {
        // lastTickTime starts at -1, so the first tick always passes. After that, items are pushed
        // at most once per delay, for example every 3000 ms on a 100 ms timer.
        if (System.currentTimeMillis() >= lastTickTime + delay) {
            lastTickTime = System.currentTimeMillis();
            // When all items fit on one page (size at most pageSize), nothing is pushed except the
            // refill after a silent reload.
            int currentBatchSize = hasOverflow() ? batchSize : 0;
            if (reloadPending) {
                currentBatchSize = getVisibleCount();
                reloadPending = false;
            }
            for (int i = 0; i < currentBatchSize; i++) {
                showNextItem();
            }
        }
        // Pausing blocks only this refetch, while item pushing continues. fetchData stamps
        // lastLoadTime before its request, so later ticks are not stale again until interval has
        // passed, even while that request is in flight.
        if (isStale() && resumed) {
            fetchData(true);
        }
    }

    public void showNextItem() {
        if (items == null || items.size() == 0) return;
        // Wrapping past the end cycles the list. An index left over from a longer list also
        // restarts at 0.
        if (index < 0 || index >= items.size()) {
            index = 0;
        }
        mMvpView.updateItem(items.get(index), getVisibleCount());
        index++;
    }

    public void refresh() {
        fetchData(false);
    }

    private void fetchData(boolean silent) {
        // With no user, lastLoadTime is not updated, so the data stays stale and every tick
        // retries silently.
        if (AuthModel.get().getCurrentUid() == 0) {
            if (!silent) {
                mMvpView.setRefreshing(false);
            }
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        lastUid = AuthModel.get().getCurrentUid();

        createObservable().subscribe(new SingleObserver<List<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!silent) {
                    mMvpView.setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(List<T> list) {
                mMvpView.setRefreshing(false);
                items = list;
                // Short lists are reversed here, and the loop below reverses the first page again.
                // For 4 items A–D, showList gets A,B,C,D. For 8 items with pageSize 6, it gets
                // F,E,D,C,B,A, and index ends at 6, so ticks push G, H, then A.
                if (!hasOverflow()) {
                    Collections.reverse(items);
                }
                if (!silent) {
                    List<T> result = new ArrayList<>();
                    index = 0;
                    while (index < Math.min(items.size(), pageSize)) {
                        result.add(0, items.get(index));
                        index++;
                    }
                    mMvpView.showList(result);
                } else {
                    index = 0;
                }
                // A non-silent load clears any pending refill, because the view has just received
                // a fresh page.
                reloadPending = silent;
            }

            @Override
            public void onError(Throwable e) {
                if (mMvpView == null) return;
                mMvpView.setRefreshing(false);
                if (!silent) {
                    ToastUtils.show(e.getMessage());
                }
            }
        });
    }

    public int getVisibleCount() {
        int size = items != null ? items.size() : 0;
        return Math.min(pageSize, size);
    }

    public boolean hasOverflow() {
        return (items != null ? items.size() : 0) > pageSize;
    }

    protected abstract Single<List<T>> createObservable();

    public boolean isStale() {
        return System.currentTimeMillis() >= lastLoadTime + interval;
    }

    @Override
    public void onPausePresenter() {
        super.onPausePresenter();
        resumed = false;
    }

    @Override
    public void onResumePresenter() {
        super.onResumePresenter();
        resumed = true;
        // Besides staleness, a change of logged-in user since the last load also triggers a silent
        // refetch.
        if (lastUid != AuthModel.get().getCurrentUid() || isStale()) {
            fetchData(true);
        }
    }
}
