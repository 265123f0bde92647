/*
 * Shows the members of one team passed in through start, and lets the user open a member's
 * homepage or confirm removing them. The TeamInfo travels in an intent extra, is read once in
 * onCreate, and its id is sent with every presenter call. loadMembers fetches the first page and
 * replaces the rows, onLoadMoreRequested appends later pages, and a confirmed removal calls
 * kickMember and then loadMembers again. Each subscription is added to the base class's
 * mCompositeDisposable.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.contract.FamilyDetailView;
import com.priderex.duanhun.team.adapter.TeamMemberListAdapter;
import com.priderex.duanhun.team.presenter.TeamMemberListPresenter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@PresenterBinding(TeamMemberListPresenter.class)
public class TeamMemberListActivity extends BaseMvpActivity<FamilyDetailView, TeamMemberListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyDetailView {

    private RecyclerView recyclerView;
    private TeamMemberListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Team read from the intent extra in onCreate. Its id scopes every request, and its member
     * count fills the title until the first response arrives.
     */
    private TeamInfo teamInfo;

    public static void start(Activity context, TeamInfo teamInfo) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        Bundle bundle = new Bundle();
        // Same key that onCreate reads back, so the two must stay in step.
        bundle.putSerializable("KEY_EXTRA_1", teamInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teamInfo = (TeamInfo) getIntent().getSerializableExtra("KEY_EXTRA_1");

        setContentView(R.layout.activity_team_member_list);
        // The title uses the count carried in the extra, or 0 when no team was passed. loadMembers
        // later replaces it with the count from the server.
        initTitleBar(getString(R.string.family_group_member_list, String.valueOf(teamInfo == null ? 0 : teamInfo.getMemberCount())));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
            @Override
            public void performAction(View view) {
                // The search screen is given the same team object, so it searches within the same
                // team id.
                TeamMemberSearchActivity.start(TeamMemberListActivity.this, teamInfo);
            }
        });

        recyclerView = findViewById(R.id.rv_member);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter starts with no rows; showMembers fills it later through setNewData. The
        // third argument passes whether the team is a family group.
        adapter = new TeamMemberListAdapter(this, null, teamInfo.isFamilyGroup());
        adapter.setEnableLoadMore(true);
        // Binding load-more to recyclerView makes scrolling to the end call onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);

        // The remove callback is attached only when a team exists, because removal needs its id.
        if (teamInfo != null) {
            adapter.setOnRemoveMemberListener(member -> {
                onMemberAction(member);
            });
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Reads the row through the activity's adapter field, not the callback parameter.
                // A null item is ignored, so nothing is opened.
                FamilyTeamMember item = (FamilyTeamMember) TeamMemberListActivity.this.adapter.getItem(i);
                if (item == null)
                    return;

                PersonalHomepageActivity.Navigator.start(TeamMemberListActivity.this, item.getUid());
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void onMemberAction(FamilyTeamMember member) {
        showRemoveDialog(member);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume also covers the first display, because onCreate starts no
        // request. The list is fresh again after returning from search or a homepage.
        loadMembers();
    }

    private void loadMembers() {
        // Shows both the base loading state and the swipe spinner. Both are cleared in
        // handleResponse or onError.
        showLoading();
        refreshLayout.setRefreshing(true);
        // Always asks for the first page. Any pages already appended are replaced when showMembers
        // calls setNewData.
        getMvpPresenter().reloadFirstPage(teamInfo.getId())
                .subscribe(new SingleObserver<RespTeamMember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the base class's composite, so the request can be
                        // disposed along with the screen's other subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespTeamMember rspFamilyFreezeAccountList) {
                        handleResponse(rspFamilyFreezeAccountList);
                    }

                    public void handleResponse(RespTeamMember rspFamilyFreezeAccountList) {
                        refreshLayout.setRefreshing(false);
                        // The title switches to the count reported by the server, which can differ
                        // from the count carried in the intent.
                        initTitleBar(getString(R.string.family_group_member_list, String.valueOf(rspFamilyFreezeAccountList.getCount())));
                        showMembers(rspFamilyFreezeAccountList.getMembers());
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        refreshLayout.setRefreshing(false);
                        // On failure the network-error state is shown and the current rows are
                        // left untouched.
                        showNetworkErr();
                    }
                });
    }

    public void showMembers(List<FamilyTeamMember> data) {
        // Null or empty data shows the no-data state and leaves the previous rows in the adapter.
        // Otherwise all rows are replaced.
        if (!CollectionUtils.isEmpty(data)) {
            hideStatus();
            adapter.setNewData(data);
        } else {
            showNoData();
        }
    }

    @Override
    public void onReloadDate() {
        // Runs the base class's reload handling first, then fetches page one again.
        super.onReloadDate();
        loadMembers();
    }

    @Override
    public void onRefresh2() {
        // Does the same as onRefresh: both restart from the first page.
        loadMembers();
    }

    /**
     * Appends the next page to the current rows. An empty page ends load-more, and a failed
     * request shows a toast and marks load-more as failed.
     */
    @Override
    public void onLoadMoreRequested() {
        // No page number is passed here, so the presenter must keep track of which page comes
        // next. Without a team the presenter receives a null id.
        getMvpPresenter().loadNextPage(teamInfo == null ? null : teamInfo.getId())
                .subscribe(new SingleObserver<RespTeamMember>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespTeamMember rspFamilyFreezeAccountList) {
                        handleResponse(rspFamilyFreezeAccountList);
                    }

                    public void handleResponse(RespTeamMember rspFamilyFreezeAccountList) {
                        List<FamilyTeamMember> membersList = rspFamilyFreezeAccountList.getMembers();
                        // A non-empty page is appended and re-arms load-more. An empty page calls
                        // loadMoreEnd(true), which stops further paging and hides the footer.
                        if (!CollectionUtils.isEmpty(membersList)) {
                            adapter.addData(membersList);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        // Puts the footer into its failed state. The adapter's failed footer lets
                        // the user tap it to retry.
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadMembers();
    }

    private void showRemoveDialog(FamilyTeamMember member) {
        // Only onConfirm is overridden, so dismissing the dialog any other way sends no request.
        getDialogManager().showConfirmDialog(buildRemoveTip(member), new DialogHelper.DefaultDialogListener() {
            @Override
            public void onConfirm() {
                // The member's uid is sent as a string, together with the team id.
                getMvpPresenter().kickMember(String.valueOf(member.getUid()), teamInfo.getId())
                        .doOnSuccess(s -> {
                            onConfirmed(s);
                        })
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String s) {
                                handleKicked(s);
                            }

                            public void handleKicked(String s) {
                                toast("移除成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }

            // Declared to throw Exception because it is called from the RxJava Consumer given to
            // doOnSuccess, whose accept may throw.
            private void onConfirmed(String s) throws Exception {
                loadMembers();
            }
        });
    }

    private CharSequence buildRemoveTip(FamilyTeamMember member) {

        String content = getString(R.string.tips_remove_member_from_group, member.getNick());

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Colours the text from index 5 up to five characters before the end. For example, a
        // 20-character tip is coloured at indices 5 to 14. The formatted text needs at least 10
        // characters; otherwise the end falls before the start and setSpan rejects the range.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe)),
                5, content.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

}
