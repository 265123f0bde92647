/*
 * Runs the messages tab: a recent-contacts page in a child container, under a horizontal strip of
 * rooms from the attention-in-room load, with pull-to-refresh. onFindViews hides the strip and
 * starts a one-second timer. Each tick loads only when 40 s have passed since the last load and
 * the fragment is resumed. onResume also reloads when the logged-in uid has changed. Timer loads
 * are silent, while pull-to-refresh loads drive the spinner and toast their errors.
 */
package com.priderex.duanhun.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.home.adapter.HomeChildLivingRoomAdapter;
import com.priderex.duanhun.ui.im.recent.RecentContactsPage;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeAttentionIn;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 消息  新房间列表
 */
public class MsgFragment extends BaseFragment {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.rv_living_room)
    RecyclerView rvLivingRoom;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    private HomeChildLivingRoomAdapter livingRoomAdapter;

    /**
     * Child page that initiate places into fl_container.
     */
    private RecentContactsPage imFragment;
    /**
     * Created in onCreateView and released in onDestroyView, which nulls the bound view fields.
     */
    Unbinder unbinder;
    // we should refresh room list every 40 seconds
    private long lastRefreshTime = -1;
    /**
     * Uid of the last load; a different uid on resume forces a reload, for example after an
     * account switch.
     */
    private long lastUid = 0;
    /**
     * Starts true and is cleared in onPause, so timer ticks skip loading while the fragment is
     * paused.
     */
    private boolean resumed = true;

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        imFragment = new RecentContactsPage();
        // commitAllowingStateLoss lets the transaction proceed even after the state has been
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, imFragment).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_msg, container, false);
        // ButterKnife fills the @BindView fields from this inflated view.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onFindViews() {
        ((LinearLayout.LayoutParams) rlTop.getLayoutParams()).topMargin = ImmersionBar.getStatusBarHeight(this);
        rvLivingRoom.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvLivingRoom.addItemDecoration(new MarginItemDecoration(getActivity(), R.dimen.dp_5, R.dimen.dp_0, R.dimen.dp_15, R.dimen.dp_0));
        livingRoomAdapter = new HomeChildLivingRoomAdapter();
        rvLivingRoom.setAdapter(livingRoomAdapter);

        // The strip starts hidden until data arrives.
        showAttentionList(null);
        // The first tick comes at once because the initial delay is 0, and with lastRefreshTime at
        // -1 it loads immediately.
        startPolling();
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(this::refresh);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
            onOffsetChanged(appBarLayout, i);
        });
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset callbacks can still arrive after unbind has nulled the field.
        if (refreshLayout == null) {
            return;
        }
        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0), or while
        // a refresh is still running.
        refreshLayout.setEnabled(verticalOffset >= 0 || refreshLayout.isRefreshing());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Render list of attended rooms.
     */
    public void showAttentionList(List<HomeAttentionIn> list) {
        // A load may finish after onDestroyView has unbound the views.
        if (rvLivingRoom == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            rvLivingRoom.setVisibility(View.GONE);
            return;
        }
        rvLivingRoom.setVisibility(View.VISIBLE);
        livingRoomAdapter.setNewData(list);
    }

    /**
     * start room list polling process.
     */
    private void startPolling() {
        // Ticks every second until DESTROY, with each tick handled on the main thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPoll, Throwable::printStackTrace);
    }

    private void onPoll(Long poll) throws Exception {
        if (shouldRefresh() && resumed) {
            loadData(true);
        }
    }

    public boolean shouldRefresh() {
        // Example: a load at time t sets lastRefreshTime to t, so this becomes true again at t +
        // 40000 ms; with the initial -1 it is true right away.
        return System.currentTimeMillis() >= lastRefreshTime + 40 * 1000;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Reloads on resume when the uid differs from the last load's or 40 s have passed; the
        // timer handles later refreshes.
        if (lastUid != AuthModel.get().getCurrentUid() || shouldRefresh())
            loadData(true);
    }

    /**
     * Called when the user pulls to refresh.
     */
    public void refresh() {
        loadData(false);
    }

    /**
     * Load attention list data.
     */
    private void loadData(boolean poll) {
        // With no logged-in user (uid 0) nothing loads, but a manual refresh still stops its
        // spinner.
        if (AuthModel.get().getCurrentUid() == 0) {
            if (!poll) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // Stamped before the request goes out, so ticks during a slow load do not start another
        // one.
        lastRefreshTime = System.currentTimeMillis();
        lastUid = AuthModel.get().getCurrentUid();

        // The cast selects the SingleTransformer overload for the lambda, and wrapRefresh adds the
        // refresh transformer only for manual loads.
        HomeModel.get().getAttentionInRoom()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose((SingleTransformer<List<HomeAttentionIn>, List<HomeAttentionIn>>) o -> wrapRefresh(poll, o))
                .subscribe(this::showAttentionList, error -> onLoadError(poll, error));
    }

    private SingleSource wrapRefresh(boolean poll, Single o) {
        // Manual loads get the shared refresh transformer bound to refreshLayout; timer loads pass
        // through unchanged.
        if (!poll) {
            return o.compose(RxTransformers.refreshTransformer(refreshLayout));
        }
        return o;
    }

    private static void onLoadError(boolean poll, Throwable error) throws Exception {
        // Timer errors stay silent; only a failed manual refresh shows a toast.
        if (!poll)
            ToastUtils.show(error.getMessage());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }
}
