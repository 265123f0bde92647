/*
 * Lists family members who are not yet in a team, page by page, and lets the user tick members to
 * add. Confirming returns the ticked list. selectedMembers is the shared selection state. It is
 * seeded from the intent, checked to pre-tick rows as each page arrives, and changed by the
 * adapter callbacks and by results from AddMemberSearchActivity. pageNum drives paging:
 * refreshList resets it to 1 and each successful response raises it. Whether it equals 1 decides
 * between replacing and appending rows, and between finishRefresh and finishLoadMore. Every
 * onResume reloads from page 1, the first one included.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.ActivityAddTeamMemberBinding;
import com.priderex.duanhun.team.adapter.AddTeamMemberAdapter;
import com.priderex.duanhun.team.repo.TeamMemberSearchViewModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ActivityLayout(layout =R.layout.activity_add_team_member)
public class AddMemberActivity extends BaseBindingActivity<ActivityAddTeamMemberBinding> implements AddTeamMemberAdapter.OnMemberSelectListener{
    private String teamId;
    private TeamMemberSearchViewModel memberModel;
    private AddTeamMemberAdapter adapter;
    private ArrayList<FamilyMemberInfo> selectedMembers;
    /**
     * Page passed to the next request. It is not raised after a failed request, so the same page
     * is asked for again.
     */
    private int pageNum = 1;

    /**
     * Opens the screen with request code 100 and passes the current selection under
     * EXTRA_SELECTED_MEMBER.
     */
    public static void start(Activity activity, ArrayList<FamilyMemberInfo> selectedMembers) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra("EXTRA_SELECTED_MEMBER", selectedMembers);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Starts with an empty selection, so the list is non-null even when the intent carries none.
     */
    public AddMemberActivity() {
        selectedMembers = new ArrayList<>();
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.family_member_list));
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
            // The selection passed in replaces the empty list only when it is present.
            ArrayList<FamilyMemberInfo> members = (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (members != null) {
                selectedMembers = members;
            }
        }
        memberModel = new TeamMemberSearchViewModel();
        adapter = new AddTeamMemberAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        mBinding.setEventHandler(this);
        // handleMemberList later replaces this state with the rows (hideStatus) or with the empty
        // view.
        showLoading();
        mBinding.refreshLayout.setEnableLoadMore(true);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Next-page load: it ends without a request when offline or when nothing is listed
                // yet. It uses finishLoadMore() for that, as handleMemberList does for pages after
                // the first.
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishLoadMore();
                    return;
                }
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    mBinding.refreshLayout.finishLoadMore();
                    return;
                }
                loadMembers();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Offline refresh just stops the spinner and sends no request.
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishRefresh();
                    return;
                }
                refreshList();
            }
        });
    }

    private void refreshList() {
        pageNum = 1;
        loadMembers();
    }

    private void loadMembers() {
        // A null keyword means the whole not-in-team list is requested, without a search filter,
        // at the current pageNum.
        memberModel.queryNotInTeamMembers(teamId,null, pageNum)
                .compose(bindToLifecycle())
                .subscribe(this::handleMemberList);
    }


    /**
     * Gets either a response or an error. Example: page 1 returns 15 rows, which go in with
     * setNewData, the refresh ends and pageNum becomes 2. The next load-more asks for page 2,
     * appends the rows with addData and raises pageNum to 3.
     */
    private void handleMemberList(RespFamilymember response, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            showEmpty();
        } else {
            mBinding.tvMemberCount.setText(
                    getString(R.string.family_member_label2, String.valueOf(response.getCount())));

            List<FamilyMemberInfo> members = response.getMembers();
            if (!CollectionUtils.isEmpty(members)) {
                Iterator<FamilyMemberInfo> it = members.iterator();
                while (it.hasNext()) {
                    FamilyMemberInfo info = it.next();
                    // The signed-in user is dropped from the rows so they cannot add themselves.
                    if (info.getUid() == AuthModel.get().getCurrentUid()) {
                        it.remove();
                    }
                    // Pre-ticks rows that are already selected, matched by uid. This keeps ticks
                    // across pages and reloads.
                    if (isSelected(info)) {
                        info.setSelect(true);
                    }
                }
                hideStatus();

                if (pageNum == 1) {
                    adapter.setNewData(members);
                    mBinding.refreshLayout.finishRefresh();
                } else {
                    adapter.addData(members);
                    mBinding.refreshLayout.finishLoadMore();
                }
            } else {
                showEmpty();
            }
            // Raised after any successful response, including an empty one.
            ++pageNum;
        }
    }

    /**
     * An empty or failed first page shows the message that every family member is already in the
     * group. On later pages the load-more just ends and the rows already shown stay.
     */
    private void showEmpty() {
        if (pageNum == 1) {
            showNoData("家族内所有成员都已经在群里了哦");
            mBinding.refreshLayout.finishRefresh();
        } else {
            mBinding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Matches by uid, not by object, because rows from different responses are separate objects.
     */
    private boolean isSelected(FamilyMemberInfo info) {
        if (selectedMembers == null) {
            return false;
        }
        for (FamilyMemberInfo member : selectedMembers) {
            if (member.getUid() == info.getUid()) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first load after init and the return from the search screen.
        refreshList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one AddMemberSearchActivity.start uses. Each returned row's
        // select flag decides whether it is added to or removed from the selection.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<FamilyMemberInfo> list = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SEARCH_MEMBER");
            for (FamilyMemberInfo info : list) {
                if (info.isSelect()) {
                    onMemberSelected(info);
                } else {
                    onMemberDeselected(info);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // Hands the team id and the current selection to the search screen.
                AddMemberSearchActivity.start(this, teamId,selectedMembers);
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                // Returns the whole selection, including members picked on the search screen who
                // are not on a loaded page.
                intent.putExtra("EXTRA_SELECTED_MEMBER", selectedMembers);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMemberSelected(FamilyMemberInfo info) {
        // Duplicate guard: if the uid is already selected nothing happens, so a member is never
        // stored twice.
        if (isSelected(info))return;
        if (selectedMembers != null) {
            selectedMembers.add(info);
            // Ticks the first shown row with the same uid, if one is loaded, then redraws the
            // whole list.
            for (int i=0; i<adapter.getData().size(); i++) {
                if (((FamilyMemberInfo) adapter.getData().get(i)).getUid() == info.getUid()) {
                    ((FamilyMemberInfo) adapter.getData().get(i)).setSelect(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onMemberDeselected(FamilyMemberInfo info) {
        // Removes the first entry with a matching uid. The shown row is unticked only if something
        // was removed.
        boolean found = false;
        if (selectedMembers != null) {
            for (int i=0; i<selectedMembers.size(); i++) {
                if (selectedMembers.get(i).getUid() == info.getUid()) {
                    selectedMembers.remove(i);
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            for (int i=0; i<adapter.getData().size(); i++) {
                if (((FamilyMemberInfo) adapter.getData().get(i)).getUid() == info.getUid()) {
                    ((FamilyMemberInfo) adapter.getData().get(i)).setSelect(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }
}
