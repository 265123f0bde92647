/*
 * Shows the members of the family returned by FamilyModel getMyFamily in a pull-to-refresh, paged
 * list whose title carries the member count. Resume, pull-to-refresh, reload from the status view
 * and onLoadMore all run loadMembers, which asks the presenter for the first page and replaces the
 * adapter data. The adapter's load-more callback asks the presenter for the next page and appends
 * it. Removing a member goes through a confirm dialog, then the presenter's kick-out call, then a
 * full reload, and every Rx subscription is kept in the shared mCompositeDisposable.
 */
package com.priderex.duanhun.family.view.activity;

import android.app.Activity;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.contract.FamilyListView;
import com.priderex.duanhun.family.presenter.FamilyMemberListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyMemberListAdapter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@PresenterBinding(presenter = FamilyMemberListPresenter.class)
public class FamilyMemberListActivity extends BaseMvpActivity<FamilyListView, FamilyMemberListPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyListView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FamilyMemberListAdapter adapter;
    /**
     * May be null when no family is cached; it is only used to seed the title count before the
     * first load returns.
     */
    FamilyInfo familyInfo;

    /**
     * Starts with an empty extras bundle because the screen takes no arguments and reads its
     * family from FamilyModel in onCreate.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, FamilyMemberListActivity.class);
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyInfo = FamilyModel.Instance().getMyFamily();
        setContentView(R.layout.activity_family_list_member);
        // The title count falls back to 0 when familyInfo is null, so the string is formatted with
        // "0". onMembersLoaded later overwrites it with the count from the server.
        initTitleBar(getString(R.string.family_member_list, String.valueOf(familyInfo == null ? 0 : familyInfo.getMemberCount())));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
            @Override
            public void performAction(View view) {
                FamilyMemberSearchActivity.start(FamilyMemberListActivity.this);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_member);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with a null list, and rows arrive only through setNewData and
        // addData.
        adapter = new FamilyMemberListAdapter(this, null, false);

        adapter.setEnableLoadMore(true);
        // Binding load-more to this RecyclerView makes the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setRemoveListener(new FamilyMemberListAdapter.OnRemoveListener() {
            @Override
            public void onRemove(FamilyMemberInfo member) {
                confirmRemove(member);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter field, not the callback parameter, and skips positions
                // for which getItem gives no member.
                FamilyMemberInfo memberInfo = FamilyMemberListActivity.this.adapter.getItem(position);
                if (memberInfo == null) {
                    return;
                }
                PersonalHomepageActivity.Navigator.start(FamilyMemberListActivity.this, memberInfo.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not just in onCreate, means returning from the search screen or
        // a profile shows any removals made there.
        loadMembers();
    }

    /**
     * 加载家族成员列表
     */
    private void loadMembers() {
        // Shows both the loading status view and the swipe spinner. The success path and the error
        // path both turn the spinner off.
        showLoading();
        refreshLayout.setRefreshing(true);
        getMvpPresenter().refreshMembers()
                .subscribe(new io.reactivex.SingleObserver<RespFamilymember>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Keeps the Disposable in the shared mCompositeDisposable so this request
                        // can be disposed together with the activity's others.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespFamilymember respFamilymember) {
                        onMembersLoaded(respFamilymember);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        refreshLayout.setRefreshing(false);
                        // On failure the previous rows stay in the adapter and the network-error
                        // status view is shown over them.
                        showNetworkErr();
                    }
                });
    }

    private void onMembersLoaded(RespFamilymember familymember) {
        refreshLayout.setRefreshing(false);
        // The title now uses the response count. For example, getCount() 12 formats
        // family_member_list with "12", which may differ from the cached FamilyInfo count used in
        // onCreate.
        initTitleBar(getString(R.string.family_member_list, String.valueOf(familymember.getCount())));
        showMembers(familymember.getMembers());
    }

    /**
     * A null or empty list shows the no-data view and leaves the adapter's old rows untouched.
     * Otherwise the new list replaces every row the adapter held.
     */
    public void showMembers(List<FamilyMemberInfo> members) {
        if (CollectionUtils.isEmpty(members)) {
            showNoData();
        } else {
            hideStatus();
            adapter.setNewData(members);
        }
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        loadMembers();
    }

    @Override
    public void onLoadMore() {
        // This hook reloads from the first page, exactly like a pull-to-refresh.
        loadMembers();
    }

    @Override
    public void onLoadMoreRequested() {
        // The presenter decides which page comes next. This side only appends what it returns.
        getMvpPresenter().loadMoreMembers().subscribe(new io.reactivex.SingleObserver<RespFamilymember>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                appendMembers(respFamilymember);
            }

            private void appendMembers(RespFamilymember respFamilymember) {
                List<FamilyMemberInfo> members = respFamilymember.getMembers();
                // A non-empty page is appended and the load-more footer is re-armed for the next
                // request. An empty or null page ends paging, and loadMoreEnd(true) hides the
                // end-of-list footer.
                if (!CollectionUtils.isEmpty(members)) {
                    adapter.addData(members);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                // loadMoreFail puts the footer into its failed state instead of ending paging, so
                // the page can be requested again.
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadMembers();
    }

    /**
     * 确认删除成员对话弹框
     */
    private void confirmRemove(FamilyMemberInfo member) {
        getDialogManager().showConfirmDialog(buildRemoveMessage(member),
                new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        // doOnSuccess runs onRemoveComplete before the observer's onSuccess, so
                        // the list reload starts before the success toast. An exception thrown
                        // there reaches onError instead of onSuccess.
                        getMvpPresenter()
                                .kickOutMember(member)
                                .doOnSuccess(s -> {
                                    onRemoveComplete(s);
                                })
                                .subscribe(new io.reactivex.SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        showRemoveSuccess(s);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        toast(e.getMessage());
                                    }

                                    public void showRemoveSuccess(String uid) {
                                        toast("移除成功");
                                    }
                                });
                    }

                    // The returned uid is ignored, and the whole list is reloaded from the first
                    // page rather than one row being removed.
                    private void onRemoveComplete(String uid) throws Exception {
                        loadMembers();
                    }
                });
    }

    private CharSequence buildRemoveMessage(FamilyMemberInfo member) {
        String str = getString(R.string.tips_remove_member_from_family, member.getName());
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe));
        // Colours from index 5 up to five characters before the end. For example, a 30-character
        // string gets indices 5 to 24 coloured. This assumes at least ten characters of fixed text
        // around the name, and INCLUSIVE_EXCLUSIVE widens the span only for text inserted at its
        // start.
        builder.setSpan(colorSpan, 5, str.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
