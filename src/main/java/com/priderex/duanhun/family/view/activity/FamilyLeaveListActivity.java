/*
 * Lists members' requests to leave, either from the whole family or from one group, and lets a
 * manager approve a request or open the member's homepage. Which mode applies depends on whether
 * the starting intent carries a groupId. fromFamily then decides the title, the dialog text, the
 * removal call and the id passed to the presenter. loadLeaveList loads the first page and runs on
 * start, on pull-to-refresh and after each approval. onLoadMoreRequested appends further pages.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.contract.FamilyRankView;
import com.priderex.duanhun.family.presenter.FamilyLeaveListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyLeaveListAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

@PresenterBinding(presenterClass = FamilyLeaveListPresenter.class)
public class FamilyLeaveListActivity extends BaseMvpActivity<FamilyRankView, FamilyLeaveListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyRankView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rvMember;

    private FamilyLeaveListAdapter adapter;
    /**
     * Starts as false, but onCreate always overwrites it from the presence of groupId.
     */
    private boolean fromFamily = false;// 是否从家族推进入
    private String groupId;

    /**
     * Passes an empty Bundle, so getStringExtra returns null for groupId and the screen opens in
     * family mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyLeaveListActivity.class);
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, FamilyLeaveListActivity.class);
        Bundle bundle = new Bundle();
        // Stored as a Serializable. Because the value is a String, getStringExtra can read it back
        // under the same key.
        bundle.putSerializable("groupId", groupId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_leave_list);
        groupId = getIntent().getStringExtra("groupId");
        // Any non-null groupId, even an empty one, selects group mode.
        if (groupId != null) {
            fromFamily = false;
            initTitleBar(getString(R.string.family_group_leave_manager));
        } else {
            fromFamily = true;
            initTitleBar(getString(R.string.family_leave_manager_title));
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        rvMember = (RecyclerView) findViewById(R.id.rv_member);
        rvMember.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new FamilyLeaveListAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, rvMember);
        adapter.setOnLeaveClickListener(new FamilyLeaveListAdapter.OnLeaveClickListener() {
            @Override
            public void onAgreeClick(FamilyApplyExitInfo applyInfo) {
                String tips;
                if (fromFamily) {
                    tips = getString(R.string.family_allowed_member_leave_from_family_tip, applyInfo.getNick());
                } else {
                    tips = getString(R.string.family_allowed_member_leave_from_group_tip, applyInfo.getNick());
                }
                SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
                // Colours the text from index 5 up to 7 characters before the end. The coloured
                // part is meant to be the nickname inside the tip format. For example, a
                // 20-character tip colours indices 5 through 12, because the end of 13 is
                // exclusive.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FamilyLeaveListActivity.this, R.color.color_725bfe)),
                        5, tips.length() - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                getDialogManager().showConfirmDialog(spannableString,
                        new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onOk() {
                        // Family removal needs only the application id. Group removal also sends
                        // groupId.
                        Single<String> s;
                        if (fromFamily) {
                            s = FamilyModel.Instance().agreeAndRemoveFromFamily(String.valueOf(applyInfo.getId()));
                        } else {
                            s = FamilyModel.Instance().agreeAndRemoveFromGroup(String.valueOf(applyInfo.getId()),groupId);
                        }
                        // The cast picks the Consumer overload for doOnSubscribe. This lets the
                        // disposable be collected before the request runs.
                        s.doOnSubscribe((Consumer<Disposable>) this::subscribeDisposable)
                        .subscribe(this::onAgreeSuccess, this::onAgreeError);
                    }

                    private void subscribeDisposable(Disposable d) throws Exception {
                        mCompositeDisposable.add(d);
                    }

                    // The returned value is not used. The whole list is reloaded from the first
                    // page instead, so the approved entry disappears.
                    private void onAgreeSuccess(String memberNum) throws Exception {
                        loadLeaveList();
                    }

                    private void onAgreeError(Throwable throwable) throws Exception {
                        toast(throwable.getMessage());
                    }
                });
            }

            @Override
            public void onAvatarClick(FamilyApplyExitInfo applyInfo) {
                PersonalHomepageActivity.Navigator.start(FamilyLeaveListActivity.this, applyInfo.getUid());
            }
        });
        rvMember.setAdapter(adapter);
        // Runs only after the adapter is attached, so the first result has somewhere to go.
        loadLeaveList();
    }

    /**
     * A null or empty result only switches to the no-data view. Rows set earlier stay in the
     * adapter.
     */
    public void showLeaveList(List<FamilyApplyExitInfo> applyExitInfos) {
        if (!CollectionUtils.isEmpty(applyExitInfos)) {
            hideStatus();
            adapter.setNewData(applyExitInfos);
        } else {
            showNoData();
        }
    }

    @Override
    public void onRefresh() {
        loadLeaveList();
    }

    /**
     * Shared by first load, pull-to-refresh and approval success. In family mode it passes null
     * instead of groupId, which tells the presenter to use the family-wide list.
     */
    private void loadLeaveList() {
        showLoading();
        refreshLayout.setRefreshing(true);
        getMvpPresenter().refreshLeaveList(fromFamily ? null : groupId)
                .subscribe(new SingleObserver<List<FamilyApplyExitInfo>>() {
                    @Override
                    public void onSuccess(List<FamilyApplyExitInfo> familyApplyExitInfos) {
                        refreshLayout.setRefreshing(false);
                        showLeaveList(familyApplyExitInfos);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        refreshLayout.setRefreshing(false);
                        // Shows the network error view in place of the list, after stopping the
                        // spinner.
                        showNetworkErr();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMoreLeaveList(fromFamily ? null : groupId)
                .subscribe(new SingleObserver<List<FamilyApplyExitInfo>>() {
                    @Override
                    public void onSuccess(List<FamilyApplyExitInfo> familyApplyExitInfos) {
                        // A non-empty page is appended and paging stays open. An empty page ends
                        // paging for this list.
                        if (!CollectionUtils.isEmpty(familyApplyExitInfos)) {
                            adapter.addData(familyApplyExitInfos);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        // Marks the page as failed, so the adapter's load-more footer shows the
                        // failure for this page.
                        adapter.loadMoreFail();
                    }
                });
    }
}
