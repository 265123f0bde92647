/*
 * Shows settings for one team, or for the user's own family group, and runs its actions. init sets
 * manageMode by comparing the passed team id with the family group's tid, and wires the
 * notification switch. onResume takes the TeamInfo from TeamModel's cache or, on a miss, fetches
 * it through TeamViewModel; updateRoleView then hides rows by mode and role. teamInfo is shared by
 * the switch, the click handlers and the exit dialog, which do nothing until it is set. A
 * successful quit or withdrawal of a quit reloads the team info.
 */
package com.priderex.duanhun.team.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingTakePhotoActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.TeamInfoBaseBinding;
import com.priderex.duanhun.family.view.activity.FamilyInfoActivity;
import com.priderex.duanhun.family.view.activity.FamilyLeaveListActivity;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.StringUtils2;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 群配置 activity
 */
@ActivityLayout(R.layout.activity_team_management)
public class NimTeamManagementActivity extends BaseBindingTakePhotoActivity<TeamInfoBaseBinding>{

    /**
     * Opens the screen for the given team id. In init that id decides whether the team is treated
     * as the user's family group or as another team.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    private TeamViewModel teamManager;

    private String teamId;
    /**
     * Set by onResume from the cache or by onTeamInfoLoaded. It stays null until one of them
     * succeeds, and the handlers that use it return early while it is null.
     */
    private TeamInfo teamInfo;

    //1 是家族 2 是群
    private int manageMode = 1;

    @Override
    protected void init() {
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }

        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        // Without a family group there is nothing to compare the team id with, so the screen
        // closes before any listener is set.
        if (myFamily == null || myFamily.getFamilyGroup() == null){
            ToastUtils.show("您还未加入任何家族");
            finish();
            return;
        }

        // A null family tid falls through to mode 2 and is handled as another team.
        if (myFamily.getFamilyGroup().getTid() != null && StringUtils2.isEqual(teamId,myFamily.getFamilyGroup().getTid())){
            //当前传入群 与自己家族群相同  视为自己家族群
            manageMode = 1;
        }else {
            //视为 管理其他群
            manageMode = 2;
        }

        if (manageMode == 1){
            initTitleBar(getString(R.string.text_family_manage_title));
        }else {
            initTitleBar(getString(R.string.text_team_manage_title));

        }
        mBinding.setClickListener(this);
        teamManager = new TeamViewModel();

        mBinding.switchOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This guard keeps programmatic changes from sending requests. updateRoleView sets
                // the switch to teamInfo.isPromt(), and the failure path restores oldPrompt, which
                // still equals isPromt(); both therefore return here.
                if (teamInfo == null || isChecked == teamInfo.isPromt()) return;
                mBinding.switchOption.setEnabled(false);// disable switch
                // Captured before the request so a failure can put the switch back. teamInfo
                // itself changes only on success.
                boolean oldPrompt = teamInfo.isPromt();
                // Sends the new checked state for this team's tid and the current uid. The
                // subscription is both added to mCompositeDisposable and bound to the lifecycle.
                teamManager.muteNotification2(teamInfo.getTid(),String.valueOf(AuthModel.get().getCurrentUid()),isChecked)
                        .doOnSubscribe(this::addDisposable)
                        .compose(bindToLifecycle())
                        .subscribe((successString, throwable) -> onToggleResult(oldPrompt, isChecked, successString, throwable));
            }

            private void addDisposable(Disposable disposable) throws Exception {
                mCompositeDisposable.add(disposable);
            }

            private void onToggleResult(boolean oldPrompt, boolean isChecked, String successString, Throwable throwable) throws Exception {
                mBinding.switchOption.setEnabled(true);
                if (throwable != null) {
                    throwable.printStackTrace();
                    toast("操作失败");
                    mBinding.switchOption.setChecked(oldPrompt);
                } else {
                    teamInfo.setPromt(isChecked);
                    // Writing the cache means onResume shows the new state next time instead of
                    // fetching.
                    TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                }
            }
        });
    }

    private void loadTeamInfo() {
        // Unlike the toggle request, this chain has no bindToLifecycle; its disposable is kept
        // only in mCompositeDisposable.
        teamManager.getTeamInfo2(teamId)
                .doOnSubscribe(this::addDisposable)
                .subscribe(this::onTeamInfoLoaded);
    }

    private void addDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    /**
     * A null result without an error is ignored and leaves the previous binding. On success the
     * info is cached under the requested teamId, bound, and stored in teamInfo before
     * updateRoleView, which reads that field.
     */
    private void onTeamInfoLoaded(TeamInfo tinfo, Throwable throwable) throws Exception {
        if (throwable != null) {
            toast(throwable.getMessage());
        } else {
            if (null != tinfo) {
                TeamModel.get().setTeamInfoCache(teamId, tinfo);
                mBinding.setTeamInfo(tinfo);
                teamInfo = tinfo;
                updateRoleView(tinfo.getRole());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is read first, so a fetch happens only on a miss. Returning from a sub-screen
        // shows the cached values.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        if (teamInfo == null) {
            loadTeamInfo();
        } else {
            mBinding.setTeamInfo(teamInfo);
            updateRoleView(teamInfo.getRole());
        }
    }

    /**
     * Requires teamInfo to be non-null, because isPromt and getMemberCount come from the field
     * while role comes from the argument. Both callers set the field first.
     */
    private void updateRoleView(int role) {
        mBinding.switchOption.setChecked(teamInfo.isPromt());
        // Family mode hides the second row and the exit button and uses the family member-count
        // text. Team mode keeps them and uses the team text.
        if (manageMode == 1){
            mBinding.rowTwo.setVisibility(View.GONE);
            mBinding.actionButton.setVisibility(View.GONE);
            mBinding.memberCount.setText(getString(R.string.text_family_member_count,String.valueOf(teamInfo.getMemberCount())));
        }else {
            mBinding.memberCount.setText(getString(R.string.text_team_member_count,String.valueOf(teamInfo.getMemberCount())));
        }
        if (role != 1) {
            // 角色不为 1 时隐藏管理项
            mBinding.rowOne.setVisibility(View.GONE);
            mBinding.rowTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_group_info_update:
                if (teamInfo == null) return;
                FamilyInfoActivity.start(this,teamInfo);
                break;
            case R.id.rl_team_member_count:
                if (teamInfo == null) return;
                TeamMemberListActivity.start(this,teamInfo);
                break;
            case R.id.rl_leave_group_manage://家族离开
                if (teamInfo == null) return;
                // Passes the record's id rather than its tid, the same id used for quit and
                // cancel-quit.
                FamilyLeaveListActivity.start(this,teamInfo.getId());
                break;
            case R.id.btn_operation:
                if (teamInfo == null){
                    return;
                }
                showExitDialog();
                break;
            default:
        }
    }

    private void showExitDialog() {
        // Read once when the dialog opens, and both buttons act on this snapshot. Example: if
        // true, the tip shows the quit time, cancel is relabelled as withdrawing the request, OK
        // does nothing and cancel calls cancelQuitTeam. If false, OK calls quitTeam and cancel
        // just closes.
        final boolean applyQuit = teamInfo.isApplyQuit();


        String okText = getString(R.string.ok);
        String cancelText = getString(R.string.cancel);
        String tips;
        if (applyQuit){
            tips = getString(R.string.family_exit_team_invited_tip,teamInfo.getQuitTime());

            cancelText = getString(R.string.family_cancel_exit);
        }else {
            tips = getString(R.string.family_exit_group_tip);
        }
        getDialogManager().showTitledOkCancelDialog(getString(R.string.common_tip),tips,okText,cancelText,new DialogHelper.DefaultDialogListener() {


            @Override
            public void onOk() {
               if (applyQuit) return;
               // doOnSuccess reloads the team info before the success toast, so the next dialog
               // sees the updated isApplyQuit. loadTeamInfo does not read TeamModel's cache.
               teamManager.quitTeam(teamInfo.getId())
                       .doOnSuccess(this::onConfirmed)
                       .subscribe(new SingleObserver<String>() {
                           @Override
                           public void onSubscribe(Disposable d) {
                               mCompositeDisposable.add(d);
                           }

                           @Override
                           public void onSuccess(String result) {
                               // 申请退出
                               showApplySuccess(result);
                           }

                           @Override
                           public void onError(Throwable t) {
                               // A failure only shows the message; teamInfo and the switch state
                               // are left as they were.
                               Toast.makeText(NimTeamManagementActivity.this, t.getMessage() , Toast.LENGTH_SHORT).show();
                           }
                       });
            }

            private void onConfirmed(String family) throws Exception {
                loadTeamInfo();
            }

            public void showApplySuccess(String result) {
                toast("申请成功");
            }


            @Override
            public void onCancel() {
                // The default cancel handling runs first. A request is sent only when a quit has
                // already been applied for, in which case cancel withdraws it.
                super.onCancel();
                if (!applyQuit)
                    return;
                // 撤销退出
                teamManager.cancelQuitTeam(teamInfo.getId())
                        .doOnSuccess(this::onCancelled)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String result) {
                            showCancelSuccess(result);
                            }

                            @Override
                            public void onError(Throwable t) {
                                Toast.makeText(NimTeamManagementActivity.this, t.getMessage() , Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            // Mirrors onConfirmed: a successful withdrawal reloads team info, so the next dialog
            // reflects the server's new state.
            private void onCancelled(String family) throws Exception {
                loadTeamInfo();
            }

            public void showCancelSuccess(String result) {
                toast("撤销成功");
            }



        });


    }

}
