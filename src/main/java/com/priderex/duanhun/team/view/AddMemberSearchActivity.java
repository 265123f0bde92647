/*
 * Runs a keyword search over family members who are not in a team and offers the same
 * tick-to-select rows as the paged list. It gets the team id and the current selection, sends one
 * query per search with page argument 0, drops the signed-in user and pre-ticks rows already
 * selected. A search starts from the keyboard search action, the Enter key or the search button,
 * and an empty query only shows a toast. Confirming returns every row shown, ticked or not, so the
 * caller can apply both selections and deselections from their select flags.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.ActivityAddTeamMemberSearchListBinding;
import com.priderex.duanhun.team.adapter.AddTeamMemberAdapter;
import com.priderex.duanhun.team.repo.TeamMemberSearchViewModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ActivityLayout(layout = R.layout.activity_add_team_member_search_list)
public class AddMemberSearchActivity extends BaseBindingActivity<ActivityAddTeamMemberSearchListBinding>
        implements AddTeamMemberAdapter.OnMemberSelectListener {
    private String teamId;
    private TeamMemberSearchViewModel memberModel;
    private AddTeamMemberAdapter adapter;
    /**
     * Non-null from construction. init only replaces it with a non-null list from the intent, so
     * isSelected needs no null check.
     */
    private ArrayList<FamilyMemberInfo> selectedMembers;

    public static void start(Activity activity, String teamId, ArrayList<FamilyMemberInfo> selectedMembers) {
        Intent intent = new Intent(activity, AddMemberSearchActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        intent.putExtra("EXTRA_TEAM_SELECT_MEMBERS", selectedMembers);
        // Request code 100, the code AddMemberActivity.onActivityResult checks.
        activity.startActivityForResult(intent, 100);
    }

    public AddMemberSearchActivity() {
        selectedMembers = new ArrayList<>();
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
            ArrayList<FamilyMemberInfo> members = (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra("EXTRA_TEAM_SELECT_MEMBERS");
            if (members != null) {
                selectedMembers = members;
            }
        }
        memberModel = new TeamMemberSearchViewModel();
        adapter = new AddTeamMemberAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.etSearch.addTextChangedListener(textWatcher);
        mBinding.etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.etSearch.setOnEditorActionListener(this::handleEditorAction);
        // Hidden at first. The text watcher shows it once the field has text.
        mBinding.ivClear.setVisibility(View.GONE);
        adapter.setListener(this);
        mBinding.setEventHandler(this);
    }

    /**
     * If search reports an empty query, the event is left unhandled (false). Otherwise the
     * keyboard is hidden and the event consumed (true). Other actions return false.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Takes either the keyboard's search action or a hardware Enter key. The event is null for
        // pure keyboard actions, hence the null check.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            if (search(v.getText().toString())) {
                return false;
            }
            hideIME();
            return true;
        }
        return false;
    }

    /**
     * Returns true when the query is empty and no search was started.
     */
    private boolean search(String queryText) {
        if (TextUtils.isEmpty(queryText)) {
            Toast.makeText(this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
            return true;
        }
            // Reads the field text again rather than using queryText. Both callers pass that same
            // text. Page 0 is sent, and this screen has no load-more.
            memberModel.queryNotInTeamMembers(teamId,mBinding.etSearch.getText().toString(), 0)
                    .compose(bindToLifecycle())
                    .subscribe(this::handleSearchResult);
        return false;
    }

    /**
     * Errors are only logged. On success the signed-in user is dropped, already-selected rows are
     * pre-ticked and the results replace the shown rows. No rows shows the no-data state.
     */
    private void handleSearchResult(RespFamilymember response, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
        } else {
            List<FamilyMemberInfo> members = response.getMembers();
            if (!CollectionUtils.isEmpty(members)) {
                Iterator<FamilyMemberInfo> it = members.iterator();
                while (it.hasNext()) {
                    FamilyMemberInfo info = it.next();
                    if (info.getUid() == AuthModel.get().getCurrentUid()) {
                        it.remove();
                    }
                    if (isSelected(info)) {
                        info.setSelect(true);
                    }
                }
                hideStatus();
                adapter.setNewData(members);
                adapter.notifyDataSetChanged();
            } else {
                showNoData();
            }
        }
    }

    private boolean isSelected(FamilyMemberInfo info) {
        for (FamilyMemberInfo member : selectedMembers) {
            if (member.getUid() == info.getUid()) {
                return true;
            }
        }
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible exactly when the field has text.
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.ivClear.setVisibility(View.GONE);
            } else {
                mBinding.ivClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_text:
                // Emptying the field makes the text watcher hide the clear icon.
                mBinding.etSearch.setText("");
                break;
            case R.id.tv_search:
                // The keyboard is hidden only when a search was actually started.
                if (!search(mBinding.etSearch.getText().toString())) {
                    hideIME();
                }
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                // Copies every shown row, unticked ones included, so the caller can also deselect
                // members unticked here.
                intent.putExtra("EXTRA_SEARCH_MEMBER", new ArrayList<>(adapter.getData()));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMemberSelected(FamilyMemberInfo info) {
        // Same rule as the list screen: a uid already selected is ignored. Otherwise it is added
        // and the first shown row with that uid is ticked.
        if (isSelected(info))return;
        if (selectedMembers != null) {
            selectedMembers.add(info);
            for (int i = 0; i < adapter.getData().size(); i++) {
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
        // Removes the first selected entry with a matching uid. The shown row is unticked only
        // when something was removed.
        boolean found = false;
        if (selectedMembers != null) {
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (selectedMembers.get(i).getUid() == info.getUid()) {
                    selectedMembers.remove(i);
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((FamilyMemberInfo) adapter.getData().get(i)).getUid() == info.getUid()) {
                    ((FamilyMemberInfo) adapter.getData().get(i)).setSelect(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
