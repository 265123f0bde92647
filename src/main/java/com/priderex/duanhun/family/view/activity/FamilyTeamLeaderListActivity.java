/*
 * Shows the family's group leaders in a refreshable, pageable list, and lets the user remove a
 * leader or open the add-leader screen. The presenter returns a Single for the first page, for
 * each next page and for a removal, and every subscription's Disposable goes into
 * mCompositeDisposable. loadLeaders sends the first page through showLeaders, which replaces the
 * adapter data and picks the tip text and the empty or loaded status. onLoadMoreRequested appends
 * later pages instead. A successful removal reloads the first page, and onResume reloads it too,
 * so coming back from the add screen shows the current leaders.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.contract.FamilyHonorView;
import com.priderex.duanhun.family.presenter.FamilyTeamLeaderListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyTeamLeaderListAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@PresenterBinding(value = FamilyTeamLeaderListPresenter.class)
public class FamilyTeamLeaderListActivity extends BaseMvpActivity<FamilyHonorView, FamilyTeamLeaderListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyHonorView {
    private RecyclerView memberRecyclerView;
    private FamilyTeamLeaderListAdapter memberAdapter;
    private TextView tipView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Starts the screen with an empty extras Bundle; the activity reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyTeamLeaderListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_team_leader_list);

        initTitleBar(this.getString(R.string.family_team_leader_manager_title));
        // The add action only opens FamilyAddLeaderActivity and waits for no result; the list is
        // refreshed by onResume when the user returns.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_add) {

            @Override
            public void performAction(View view) {
                FamilyAddLeaderActivity.start(FamilyTeamLeaderListActivity.this);
            }
        });

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        memberRecyclerView = findViewById(R.id.rv_member);
        tipView = findViewById(R.id.tv_tip);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false));
        // The adapter starts with no rows; the first load happens in onResume, which runs after
        // onCreate.
        memberAdapter = new FamilyTeamLeaderListAdapter(this, null);
        memberAdapter.setEnableLoadMore(true);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled near its end.
        memberAdapter.setOnLoadMoreListener(this, memberRecyclerView);
        memberAdapter.setListener(new FamilyTeamLeaderListAdapter.OnTeamLeaderActionListener() {
            @Override
            public void onRemove(FamilyMemberInfo member) {
                // The member's name is formatted into the confirmation text before the highlight
                // span is applied.
                String tip = FamilyTeamLeaderListActivity.this.getString(R.string.family_remove_leader_tip,
                        member.getName());
                SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                // Colors the characters from index 21 up to, but not including, the fifth
                // character from the end; for a 40-character tip, indices 21 to 34 are tinted.
                builder.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(FamilyTeamLeaderListActivity.this,
                                        R.color.color_725bfe)),
                        21,
                        tip.length() - 5,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                FamilyTeamLeaderListActivity.this.getDialogManager().showOkCancelDialog(builder, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onOk() {
                        // The uid is sent as a string. doOnSuccess reloads the first page before
                        // the observer's onSuccess shows the toast; on failure neither runs and
                        // only the error message is shown.
                        getMvpPresenter().removeGroup(String.valueOf(member.getUid()))
                                .doOnSuccess(text -> {
                                    FamilyTeamLeaderListActivity.this.loadLeaders();
                                }).subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String text) {
                                toast("移除成功");
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
                    }
                });
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo member) {
                PersonalHomepageActivity.Navigator.start(FamilyTeamLeaderListActivity.this, member.getUid());
            }
        });
        memberRecyclerView.setAdapter(memberAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the screen, so leaders added on the add
        // screen or removed here are shown without extra wiring.
        loadLeaders();
    }

    /**
     * An empty list and a null list take the same branch, and passing null to setNewData clears
     * all rows.
     */
    public void showLeaders(List<FamilyMemberInfo> list) {
        if (!CollectionUtils.isEmpty(list)) {
            tipView.setText("新增群组长后,家族自动新增一个群聊小组");
            hideStatus();
            memberAdapter.setNewData(list);
        } else {
            tipView.setText("家族还没有群组长");
            showNoData();
            memberAdapter.setNewData(null);
        }
    }

    @Override
    public void onRefresh() {
        loadLeaders();
    }

    private void loadLeaders() {
        showLoading();
        // The spinner is switched on explicitly so that a load from onResume looks like a
        // pull-to-refresh; both callbacks switch it off again.
        refreshLayout.setRefreshing(true);
        getMvpPresenter().loadFirstPage()
                .subscribe(new SingleObserver<RespFamilymember>() {

                    @Override
                    public void onSuccess(RespFamilymember respFamilymember) {
                        FamilyTeamLeaderListActivity.this.refreshLayout.setRefreshing(false);
                        // The first page replaces the whole list, so rows appended by earlier
                        // load-more calls are dropped.
                        showLeaders(respFamilymember.getMembers());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the adapter keeps its current rows while the network error
                        // status is shown.
                        toast(throwable.getMessage());
                        FamilyTeamLeaderListActivity.this.refreshLayout.setRefreshing(false);
                        showNetworkErr();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs independently of refreshLayout; the refresh spinner is not touched while a next
        // page loads.
        getMvpPresenter().loadNextPage()
                .subscribe(new SingleObserver<RespFamilymember>() {

                    @Override
                    public void onSuccess(RespFamilymember respFamilymember) {
                        List<FamilyMemberInfo> currentList = respFamilymember.getMembers();
                        // An empty or null page ends paging with loadMoreEnd(true). A non-empty
                        // page is appended and paging stays enabled. Errors show a toast and mark the load failed.
                        if (!CollectionUtils.isEmpty(currentList)) {
                            memberAdapter.addData(currentList);
                            memberAdapter.loadMoreComplete();
                        } else {
                            memberAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                        memberAdapter.loadMoreFail();
                    }
                });
    }
}
