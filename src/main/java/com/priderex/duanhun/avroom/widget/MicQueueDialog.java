/*
 * Shows a room's mic queue in a full-screen bottom sheet, pages through the queued members, and
 * lets managers switch queue mode on or off while other users join or leave the queue. loadData,
 * which LoadPageDataHelper calls with a page number, feeds refreshMicQueue and loadMoreMicQueue;
 * their results reach the adapter, and showMicQueue or showEmptyView picks the button and tip text
 * from AvRoomDataManager's flags. The disposables container holds the page-load, room-event and
 * delayed-refresh subscriptions and also acts as a lifecycle flag: onStop disposes it and sets it
 * to null, and onStart recreates it and resubscribes to room events. A room event with code 80
 * triggers a reload, and so does a MicQueueChangeEvent after a one-second delay.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.adapter.MicQueueAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.LoadPageDataHelper;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.MicQueueChangeEvent;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.MicQueueModel;
import com.priderex.xchat_android_core.room.queue.bean.QueuingMicMemeberInfo;
import com.priderex.xchat_android_core.room.queue.bean.RespQueuingMicListInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 麦序弹框
 */
public class MicQueueDialog extends BottomSheetDialog implements LoadPageDataHelper.LoadData<List<QueuingMicMemeberInfo>> {

    /**
     * Filled by ButterKnife.bind in onCreate; all six bound views are null before then, so no
     * method that touches them may run earlier.
     */
    @BindView(R.id.tv_mic_queue_tip)
    TextView tvMicQueueTip;
    @BindView(R.id.rv_mic_queue)
    RecyclerView rvMicQueue;
    @BindView(R.id.srl_refresh_container)
    SwipeRefreshLayout srlRefreshContainer;
    @BindView(R.id.tv_no_data_tip)
    TextView tvNoDataTip;
    @BindView(R.id.tv_apply_mic_queue)
    TextView tvApplyMicQueue;
    @BindView(R.id.tv_mic_queue_count)
    TextView tvMicQueueCount;

    private MicQueueAdapter micQueueAdapter;
    /**
     * Set when a refresh or load-more returns an empty list and cleared at the start of each
     * refresh; while it is true the scroll listener asks for no more pages.
     */
    private boolean noMoreData = false;
    /**
     * Kept from the constructor because toggleMicQueue casts it to BaseMvpActivity to show the
     * confirm dialog, so the dialog must be built with such an activity.
     */
    private Context context;
    /**
     * The helper calls back into loadData with a page number; refreshData and loadMoreData return
     * Singles that this dialog subscribes to.
     */
    private LoadPageDataHelper<List<QueuingMicMemeberInfo>> loadPageHelper;
    /**
     * Null from onStop until the next onStart; refreshMicQueue checks for that before adding to
     * it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public MicQueueDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        // Created here rather than in onCreate so the first refresh in onCreate can use it.
        loadPageHelper = new LoadPageDataHelper<>(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onCreate, so MicQueueChangeEvent delivery stops once the
        // window is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_mic_queue);
        // design_bottom_sheet is the container inside BottomSheetDialog; expanding it and making
        // it non-hideable keeps the sheet fully open instead of resting at a peek height.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(false);
            behavior.setHideable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(ScreenUtil.dip2px(1000));
        }
        // 获取屏幕高度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(d);

        // Stretches the dialog window to the full screen and dims what lies behind it by half.
        ViewGroup.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams) lp);
        getWindow().setDimAmount(0.5f);

        // Must run before the click listener and initRecyclerView below, because both use the
        // bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        tvApplyMicQueue.setOnClickListener(this::onApplyButtonClick);

        initRecyclerView();

        // First page load; the spinner started in initRecyclerView is stopped in onRefreshResult.
        refreshMicQueue();

        // On the first show this adds to the container made by the field initializer.
        observeRoomEvents();
    }

    private void onApplyButtonClick(View view) {
        toggleMicQueue();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-showing after onStop needs a fresh container and the room-event subscription again.
        if (disposables == null) {
            // On the first show disposables still holds its initial container, so this branch runs
            // only after an onStop.
            disposables = new CompositeDisposable();
            observeRoomEvents();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            // Cancels pending page loads, the room-event stream and delayed refreshes; the
            // requests made in toggleMicQueue are not in this container and still deliver.
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * 显示麦序列表
     */
    private void showMicQueue(List<QueuingMicMemeberInfo> list) {
        // Replaces the adapter data, so pages loaded earlier are dropped; the count shown is the
        // size of this list, which overwrites the server total set in extractMemberList.
        micQueueAdapter.setNewData(list);
        tvMicQueueCount.setText(String.format(getContext().getString(R.string.curr_queue_member_count), list.size() + ""));
        srlRefreshContainer.setVisibility(View.VISIBLE);
        tvNoDataTip.setVisibility(View.GONE);
        // 处理文案
        if (AvRoomDataManager.get().isManager()) {
            if (AvRoomDataManager.get().isQueuingMicro()) {
                tvApplyMicQueue.setText(R.string.cancel_mic_queue);
            } else {
                tvApplyMicQueue.setText(R.string.apply_mic_queue);
            }
        } else {
            if (AvRoomDataManager.get().isInMicQueue) {
                tvApplyMicQueue.setText(R.string.quit_mic_queue);
            } else {
                tvApplyMicQueue.setText(R.string.join_mic_queue);
            }
        }
    }

    /**
     * 显示空数据提示
     */
    private void showEmptyView() {
        srlRefreshContainer.setVisibility(View.GONE);
        tvNoDataTip.setVisibility(View.VISIBLE);
        // 处理文案
        if (AvRoomDataManager.get().isManager()) {
            if (AvRoomDataManager.get().isQueuingMicro()) {
                tvApplyMicQueue.setText(R.string.cancel_mic_queue);
                tvNoDataTip.setText(R.string.manager_no_mic_queue_tip);
            } else {
                tvNoDataTip.setText(R.string.no_mic_tip);
                tvApplyMicQueue.setText(R.string.apply_mic_queue);
            }
        } else {
            // Unlike showMicQueue, a non-manager sees the quit text here only when they are in the
            // queue and queue mode is still on.
            if (AvRoomDataManager.get().isInMicQueue && AvRoomDataManager.get().isQueuingMicro()) {
                tvApplyMicQueue.setText(R.string.quit_mic_queue);
            } else {
                tvApplyMicQueue.setText(R.string.join_mic_queue);
            }
            tvNoDataTip.setText(R.string.no_mic_queue_tip);
        }
    }

    /**
     * 刷新麦序
     */
    private void refreshMicQueue() {
        if (disposables == null) {
            // Skipping while the container is null avoids adding to a disposed container after
            // onStop.
            return;
        }
        noMoreData = false;
        // subscribe with a BiConsumer hands onRefreshResult either the list or the error, never
        // both.
        io.reactivex.disposables.Disposable disposable = loadPageHelper.refreshData().subscribe(this::onRefreshResult);
        disposables.add(disposable);
    }

    /**
     * 刷新结果
     */
    private void onRefreshResult(List list, Throwable throwable) throws Exception {
        // An error only stops the spinner and shows a toast; the list already on screen stays.
        if (throwable != null) {
            srlRefreshContainer.setRefreshing(false);
            ToastUtils.show(throwable.getMessage());
            return;
        }

        // An empty first page marks the end, so scrolling will not request another page.
        if (CollectionUtils.isEmpty(list)) {
            showEmptyView();
            noMoreData = true;
        } else {
            showMicQueue(list);
        }

        srlRefreshContainer.setRefreshing(false);
    }

    /**
     * 加载更多麦序
     */
    private void loadMoreMicQueue() {
        // loadMoreData asks the helper for the next page, which again goes through loadData.
        io.reactivex.disposables.Disposable disposable = loadPageHelper.loadMoreData().subscribe(this::onLoadMoreResult);
        disposables.add(disposable);
    }

    /**
     * 上拉加载更多结果
     */
    private void onLoadMoreResult(List list, Throwable throwable) throws Exception {
        if (throwable != null) {
            ToastUtils.show(throwable.getMessage());
            return;
        }

        // Non-empty pages are appended. If page 2 comes back empty, noMoreData becomes true and
        // later idle scrolls stop loading until the next refresh resets it.
        if (!CollectionUtils.isEmpty(list)) {
            micQueueAdapter.addData(list);
        } else {
            noMoreData = true;
        }
    }

    @Override
    public Single<List<QueuingMicMemeberInfo>> loadData(int page) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room the load fails with an error Single, which the result handlers
        // show as a toast.
        if (roomInfo != null) {
            // Passes Integer.MAX_VALUE as the third argument; flatMap replaces the response with
            // its member list.
            return MicQueueModel.get().loadMicQueueList(roomInfo.getUid(), page, Integer.MAX_VALUE)
                    .flatMap(this::extractMemberList);
        }

        return Single.error(new Throwable("没有房间信息"));
    }

    private SingleSource extractMemberList(RespQueuingMicListInfo queuingMicListInfo) throws Exception {
        // Shows the server's total while unwrapping. A null row list becomes an empty list, so
        // onRefreshResult shows the empty view instead of failing.
        tvMicQueueCount.setText(String.format(getContext().getString(R.string.curr_queue_member_count),
                queuingMicListInfo.getTotal() + ""));
        List<QueuingMicMemeberInfo> rowList = queuingMicListInfo.getRowList();
        return Single.just(rowList == null ? new ArrayList<>() : rowList);
    }

    private void initRecyclerView() {
        // Pull-to-refresh reloads from the first page and resets noMoreData.
        srlRefreshContainer.setOnRefreshListener(this::refreshMicQueue);
        rvMicQueue.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvMicQueue.addItemDecoration(new ColorDividerDecoration(0, 0, DensityUtil.dip2px(getContext(), 5), true));
        // Starts with no data until the first refresh fills it.
        micQueueAdapter = new MicQueueAdapter(null);
        micQueueAdapter.setOnMemberClickListener(this::onMemberItemClick);
        rvMicQueue.setAdapter(micQueueAdapter);
        srlRefreshContainer.setRefreshing(true);
        rvMicQueue.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Does nothing while a page is in flight, after the last page, or while the list
                // is empty.
                if (loadPageHelper.isLoading() || noMoreData) {
                    return;
                }
                if (micQueueAdapter.getItemCount() <= 0) {
                    return;
                }
                // Loads only when scrolling stops with the final item visible. With 20 items,
                // stopping with position 19 visible loads the next page; stopping at 18 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = (LinearLayoutManager) rvMicQueue.getLayoutManager();
                    int lastVisibleItem = lm.findLastVisibleItemPosition();
                    if (lastVisibleItem == micQueueAdapter.getItemCount() - 1) {
                        loadMoreMicQueue();
                    }
                }
            }
        });
    }

    private void onMemberItemClick(QueuingMicMemeberInfo item, int position) {
        // A member who is already on a mic gets a toast instead of the per-member dialog.
        if (AvRoomDataManager.get().isOnMic(item.getUid())) {
            ToastUtils.show("TA已经在麦上了");
            return;
        }
        new UpMicQueueDialog(getContext(), item.getUid()).show();
    }

    private void observeRoomEvents() {
        io.reactivex.disposables.Disposable disposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(this::onRoomEvent);
        disposables.add(disposable);
    }

    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        // Only events whose code equals 80 reload the list; all other events are ignored.
        if (roomEvent.getEvent() == 80) {
            refreshMicQueue();
        }
    }

    private void toggleMicQueue() {
        // Managers toggle queue mode for the whole room. Other users join or leave the queue, but
        // only while queue mode is on and they are not already on a mic.
        if (AvRoomDataManager.get().isManager()) {
            if (AvRoomDataManager.get().isQueuingMicro()) {
                // 管理员关闭排麦
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    // Both outcomes reach onCloseQueueResult or onOpenQueueResult through a
                    // BiConsumer, so a failure becomes a toast.
                    MicQueueModel.get()
                            .closeQueuingMicMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                            .subscribe(this::onCloseQueueResult);
                }
            } else {
                // 管理员开启排麦
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    MicQueueModel.get()
                            .openQueuingMicMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                            .subscribe(this::onOpenQueueResult);
                }
            }
        } else {
            if (!AvRoomDataManager.get().isQueuingMicro()) {
                ToastUtils.show(getContext().getString(R.string.no_mic_tip));
                return;
            }
            if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                ToastUtils.show("您当前已在麦位上，无需申请排麦哟~");
                return;
            }
            // 普通用户申请、退出排麦
            if (AvRoomDataManager.get().isInMicQueue) {
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    ((BaseMvpActivity) context).getDialogManager().showOkCancelDialog("确定退出排麦申请序列吗？", true, new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onOk() {
                            MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                                    .subscribe(this::onQuitQueueResult, throwable -> ToastUtils.show(throwable.getMessage()));
                        }

                        private void onQuitQueueResult(String queuingMicListInfo) throws Exception {
                            // On success the local flag is cleared and the dialog closes instead
                            // of redrawing.
                            AvRoomDataManager.get().isInMicQueue = false;
                            MicQueueDialog.this.dismiss();
                        }
                    });
                }
            } else {
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    // On success the response is shown as the queue and the user is marked as
                    // queued.
                    MicQueueModel.get().applyForQueuing(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                            .subscribe(this::onApplyQueueResult, throwable -> ToastUtils.show(throwable.getMessage()));
                }
            }
        }
    }

    /**
     * 置为普通模式结果
     */
    private void onCloseQueueResult(String result, Throwable throwable) throws Exception {
        if (throwable == null) {
            // Only the local room mode and the button text change here; unlike opening, closing
            // does not reload the list.
            AvRoomDataManager.get().mCurrentRoomInfo.setRoomModeType(RoomInfo.NORMAL_MODE);
            tvApplyMicQueue.setText(R.string.apply_mic_queue);
        } else {
            ToastUtils.show(throwable.getMessage());
        }
    }

    /**
     * 置为排麦模式结果
     */
    private void onOpenQueueResult(String result, Throwable throwable) throws Exception {
        if (throwable == null) {
            // Reloads the list, then records queue mode locally so the text logic in showMicQueue
            // sees it.
            refreshMicQueue();
            AvRoomDataManager.get().mCurrentRoomInfo.setRoomModeType(RoomInfo.OPEN_MICRO_MODE);
            tvApplyMicQueue.setText(R.string.cancel_mic_queue);
        } else {
            ToastUtils.show(throwable.getMessage());
        }
    }

    private void onApplyQueueResult(List queuingMicListInfo) throws Exception {
        // 申请成功展示队列
        AvRoomDataManager.get().isInMicQueue = true;
        showMicQueue(queuingMicListInfo);
    }

    /**
     * 排麦数据发生变化，延迟1s刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicQueueChangeEvent(MicQueueChangeEvent event) {
        // Waits one second before refreshing, and the timer sits in the shared container so onStop
        // cancels a pending refresh. Each event starts its own timer, so three events within a
        // second give three refreshes.
        disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(this::onDelayedRefresh));
    }

    private void onDelayedRefresh(Long aLong) throws Exception {
        refreshMicQueue();
    }
}
