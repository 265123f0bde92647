/*
 * Shows a paged, pull-to-refresh list of activity messages. initView wires the list, the load-more
 * callback and the refresh callback, then starts the first load. Every load goes through loadData,
 * which asks ActivityModel for one page sized by pageHelper and feeds the result to ActiveAdapter.
 * A refresh replaces the list and clears the unread count of the activity-message chat session,
 * while load-more appends. Requests stop when the activity is destroyed.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.constant.AccountConstants;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.im.adapter.ActiveAdapter;
import com.priderex.xchat_android_core.activity.bean.ActiveBean;
import com.priderex.xchat_android_core.activity.model.ActivityModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ActiveListActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActiveListActivity.class));
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * pageHelper supplies the page number and size for each request and is also handed to the
     * paged transformer together with the refresh layout and adapter.
     */
    private ActiveAdapter activeAdapter = new ActiveAdapter();
    private RxTransformers.PageState pageHelper = new RxTransformers.PageState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_list);
        // Must follow setContentView, since the binding looks up the views in the content view and
        // throws if one is missing.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        // Pushes the header below the status bar. The params object is changed in place here in
        // onCreate, before the first layout pass.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(activeAdapter);
        activeAdapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        refreshLayout.setOnRefreshListener(() -> refresh());
        loadData(true);
    }

    private void loadMore() {
        loadData(false);
    }

    private void refresh() {
        loadData(true);
    }

    private void loadData(boolean refresh) {

        // refresh decides which page is requested. bindUntilEvent ends the request on DESTROY so
        // no callback touches a destroyed activity.
        ActivityModel.get().getActiveList(pageHelper.getPage(refresh), pageHelper.getPageSize())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.pagedTransformer(pageHelper, refreshLayout, activeAdapter))
                .subscribe(new SingleObserver<List<ActiveBean>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<ActiveBean> bean) {
                        handleList(bean);
                    }

                    private void handleList(List<ActiveBean> data) {
                        // The session is cleared on every refresh, including the first load
                        // started from initView; loading further pages leaves it alone.
                        if (refresh) {
                            // 活动消息放在私聊里, 我们需要将其清零
                            NIMClient.getService(MsgService.class).clearUnreadCount(AccountConstants.ACTIVE_MSG_ACCOUNT, SessionTypeEnum.P2P);
                            activeAdapter.setNewData(data);
                        } else {
                            activeAdapter.addData(data);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed refresh shows a toast; a failed load-more is not reported
                        // here.
                        if (refresh) {
                            ToastUtils.showToast(ActiveListActivity.this, e.getMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
