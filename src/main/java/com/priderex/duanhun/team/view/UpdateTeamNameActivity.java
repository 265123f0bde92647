/*
 * Edits a team's name. The team id comes from the EXTRA_TEAM_ID extra, and the current name is
 * prefilled from TeamModel's cache. The title bar's save action sends the new name through
 * TeamViewModel.updateTeamName2. On success the returned TeamInfo replaces the cache entry and the
 * screen closes; on failure the screen stays open and shows a toast.
 */
package com.priderex.duanhun.team.view;

import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.databinding.TeamNameBinding;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

@ActivityLayout(R.layout.activity_update_team_name)
public class UpdateTeamNameActivity extends BaseBindingActivity<TeamNameBinding> {

    private TeamViewModel teamRepository;
    private TeamInfo teamInfo;
    private String teamId;
    private EditText nameEdit;

    @Override
    protected void init() {
        teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        // init expects the cache to already hold this team, because its name is read straight away
        // below.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        teamRepository = new TeamViewModel();
        nameEdit = mBinding.etContent;
        nameEdit.setText(teamInfo.getName());
        // Caps the name at 15 characters; the filter cuts off anything typed beyond that.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        initTitleBar("修改群名称");
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setActionTextColor(R.color.text_color_primary);
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String teamName = nameEdit.getText().toString();
                // A name made only of whitespace counts as empty and just shows a snackbar. Any
                // other name is sent untrimmed, so " ab " is saved with its spaces.
                if (teamName.trim().isEmpty()) {
                    Snackbar.make(mBinding.coordinatorLayout, "所填内容为空！", Snackbar.LENGTH_SHORT).show();
                } else {
                    // bindToLifecycle ties the request to this activity, so the result is dropped
                    // once the activity has gone.
                    teamRepository.updateTeamName2(teamInfo.getId(), teamName)
                            .compose(bindToLifecycle())
                            .subscribe((result, throwable) -> onUpdateResult(result, throwable));
                }
            }

            private void onUpdateResult(TeamInfo result, Throwable throwable) throws Exception {
                if (throwable != null) {
                    throwable.printStackTrace();
                    toast("更新失败");
                } else {
                    // 更新成功后主动更新本地缓存
                    TeamModel.get().setTeamInfoCache(result.getTid(), result);
                    finish();
                }
            }
        });
    }
}
