/*
 * Searches the user's family members as a keyword is typed, and a tap makes one of them a group
 * leader after a confirm dialog. Each text change clears the list and, when the trimmed keyword is
 * not empty, starts a presenter search. searchKeyword holds the latest keyword, so replies for
 * older keywords are dropped. A confirmed choice goes straight to FamilyModel.addGroups, and on
 * success that member is removed from the list.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.presenter.FamilySearchAddLeaderPresenter;
import com.priderex.duanhun.family.view.adapter.FamilySearchAddMemberListAdapter;
import com.priderex.duanhun.luckymoney.SimpleTextWatcher;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;

/**
 * 搜索添加群组长: searches the normal members of the user's family by the typed keyword; a tap asks
 * to make that member a group leader.
 */
@PresenterBinding(FamilySearchAddLeaderPresenter.class)
public class FamilyAddLeaderSearchActivity extends BaseMvpActivity<Object, FamilySearchAddLeaderPresenter> {

    private FamilySearchAddMemberListAdapter adapter;
    /**
     * The latest trimmed keyword typed. A search reply is shown only while its keyword still
     * equals this, so a slow reply for an earlier keyword never overwrites a newer one.
     */
    private String searchKeyword;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyAddLeaderSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_search);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        EditText searchEdit = findViewById(R.id.search_edit);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilySearchAddMemberListAdapter(this, null);
        adapter.setOnItemClickListener((a, view, position) -> {
            FamilyMemberInfo member = adapter.getItem(position);
            if (member != null) {
                confirmAddLeader(member);
            }
        });
        recyclerView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The old results are cleared on every edit, before any request, so the list never
                // shows members for text that is no longer in the box.
                adapter.setNewData(null);
                String keyword = editable.toString().trim();
                searchKeyword = keyword;
                // A blank or all-space keyword sends no request and only hides the loading or
                // empty status.
                if (TextUtils.isEmpty(keyword)) {
                    hideStatus();
                    return;
                }
                search(keyword);
            }
        });
    }

    private void search(String keyword) {
        showLoading();
        getMvpPresenter().searchMembers(keyword)
                .subscribe(members -> {
                    // Example: typing "a" and then "ab" starts two searches. If the "a" reply
                    // arrives last, keyword is "a" while searchKeyword is "ab", so that reply is
                    // ignored.
                    if (keyword.equals(searchKeyword)) {
                        showMembers(members);
                    }
                }, throwable -> {
                    // Errors for an outdated keyword are dropped as well, so they neither hide the
                    // status of the current search nor show a toast.
                    if (!keyword.equals(searchKeyword)) {
                        return;
                    }
                    hideStatus();
                    toast(throwable.getMessage());
                });
    }

    private void showMembers(List<FamilyMemberInfo> members) {
        // A null or empty reply shows the no-data status. The list was already cleared when the
        // text changed.
        if (CollectionUtils.isEmpty(members)) {
            showNoData();
            return;
        }
        hideStatus();
        adapter.setNewData(members);
    }

    private void confirmAddLeader(FamilyMemberInfo member) {
        String prefix = "是否确定将 ";
        SpannableStringBuilder message = new SpannableStringBuilder(prefix + member.getName() + "设置为群组长");
        // Only the name is coloured. The span starts after the 6-character prefix and runs for the
        // length of the name, so "Tom" covers 6 to 9. A null name is concatenated as the text
        // "null", which is why 4 is used in that case.
        message.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe)),
                prefix.length(), prefix.length() + (member.getName() == null ? 4 : member.getName().length()),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showConfirmDialog(message, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
                addLeader(member);
            }
        });
    }

    private void addLeader(FamilyMemberInfo member) {
        FamilyModel.Instance().addGroups(Collections.singletonList(member))
                .compose(bindToLifecycle())
                .subscribe(message -> {
                    toast(message);
                    // The member is looked up again because the list may have changed while the
                    // request ran, for example after a new search. If the member is no longer
                    // there, nothing is removed.
                    int index = adapter.getData().indexOf(member);
                    if (index >= 0) {
                        adapter.remove(index);
                    }
                }, throwable -> toast(throwable.getMessage()));
    }
}
