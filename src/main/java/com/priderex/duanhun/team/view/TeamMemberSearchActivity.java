/*
 * Searches one team's members as the user types and shows matches in the same member adapter as
 * the list screen, with homepage navigation and confirmed removal. Each text change cancels the
 * previous search, clears the rows, and then either shows no-data for empty input or starts a
 * presenter search with the new text. The latest non-empty text is kept in keyword so that a
 * successful removal can rerun the same search. The team comes from the intent extra; without it,
 * searches show no data and no remove callback is attached.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.family.contract.FamilyStarView;
import com.priderex.duanhun.team.adapter.TeamMemberListAdapter;
import com.priderex.duanhun.team.presenter.TeamMemberSearchPresenter;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@PresenterBinding(TeamMemberSearchPresenter.class)
public class TeamMemberSearchActivity extends BaseMvpActivity<FamilyStarView, TeamMemberSearchPresenter> implements FamilyStarView {

    private TeamInfo teamInfo;
    /**
     * Last non-empty search text. It is read again after a removal to refresh the results.
     */
    private String keyword;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private EditText searchEdit;
    /**
     * Subscription of the newest search. It is disposed when the text changes or another search
     * subscribes, so an older response that arrives late cannot overwrite newer results.
     */
    private Disposable searchDisposable;

    private TeamMemberListAdapter adapter;

    public static void start(Activity context, TeamInfo teamInfo) {
        Intent intent = new Intent(context, TeamMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_EXTRA_1", teamInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_search);

        teamInfo = (TeamInfo) getIntent().getSerializableExtra("KEY_EXTRA_1");

        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        cancelView = findViewById(R.id.cancel);
        searchEdit = findViewById(R.id.search_edit);
        // textWatcher is a field initialiser, so it already exists when initViews attaches it.
        searchEdit.addTextChangedListener(textWatcher);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A missing team is tolerated here and treated as not being a family group.
        adapter = new TeamMemberListAdapter(this, null, teamInfo != null && teamInfo.isFamilyGroup());
        recyclerView.setAdapter(adapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (teamInfo != null) {
            // Removal needs the team id, so the callback is attached only when a team is present.
            adapter.setOnRemoveMemberListener(member -> {
                onMemberAction(member);
            });
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Reads through the activity's adapter field. A null item is ignored, so no
                // homepage opens.
                FamilyTeamMember item = (FamilyTeamMember) TeamMemberSearchActivity.this.adapter.getItem(i);
                if (item == null)
                    return;

                PersonalHomepageActivity.Navigator.start(TeamMemberSearchActivity.this, item.getUid());
            }
        });
    }

    private void onMemberAction(FamilyTeamMember member) {
        showRemoveDialog(member);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancels any search still running before the rows are cleared.
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            // Clears the rows on every edit, so old matches never sit beside a new keyword while
            // its request is running.
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();

            // Empty text stops here with the no-data state and no request. keyword keeps its
            // previous value.
            if (StringUtil.isEmpty(s.toString())) {
                showNoData();
            } else {
                showLoading();
                keyword = s.toString();
                searchMembers(keyword);
            }
        }
    };

    private void searchMembers(String keyword) {
        // With no team there is no id to search in, so the result is shown as empty.
        if (teamInfo == null) {
            showNoData();
            return;
        }
        getMvpPresenter().searchMembers(keyword, teamInfo.getId())
                .subscribe(new SingleObserver<List<FamilyTeamMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing here too covers calls that do not come through the text
                        // watcher, such as the rerun after a removal.
                        if (searchDisposable != null) {
                            searchDisposable.dispose();
                        }
                        searchDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyTeamMember> familyStars) {
                        showMembers(familyStars);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        // On error the status overlay is hidden, leaving the list that was cleared
                        // in the watcher.
                        hideStatus();
                    }
                });
    }

    public void showMembers(List<FamilyTeamMember> familyStars) {
        // Null or empty results show no-data. Otherwise the rows are replaced and redrawn.
        if (familyStars != null && familyStars.size() > 0) {
            hideStatus();
            adapter.setNewData(familyStars);
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    private void showRemoveDialog(FamilyTeamMember member) {
        getDialogManager().showConfirmDialog(buildRemoveTip(member), new DialogHelper.DefaultDialogListener() {
            @Override
            public void onConfirm() {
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

            // Declared to throw Exception because it runs inside the RxJava Consumer passed to
            // doOnSuccess.
            private void onConfirmed(String s) throws Exception {
                searchMembers(keyword);
            }
        });
    }

    private CharSequence buildRemoveTip(FamilyTeamMember member) {

        String content = getString(R.string.tips_remove_member_from_group, member.getNick());

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Same colouring range as the member list: from index 5 to the length minus 5. The
        // formatted tip therefore needs at least 10 characters.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe)),
                5, content.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

}
