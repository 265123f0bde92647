/*
 * Collects a name, an optional icon and a member list for a new group, then submits them. The name
 * field's watcher enables the create button only for 1 to 15 characters. The photo upload callback
 * replaces iconUrl, and the member picker's result replaces selectedMembers and redraws the avatar
 * strip. Tapping create combines these with the verification switch and calls
 * TeamViewModel.createTeam2 for the current family and user. onCreateTeamDone then re-enables the
 * button and either shows the error or refreshes the family and closes.
 */
package com.priderex.duanhun.team.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingTakePhotoActivity;
import com.priderex.duanhun.databinding.CreateTeamMessageBinding;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.duanhun.utils.KeyboardUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 创建群
 */
@ActivityLayout(R.layout.activity_create_team_message)
public class CreateTeamMessageActivity extends BaseBindingTakePhotoActivity<CreateTeamMessageBinding> implements BaseBindingTakePhotoActivity.OnUploadListener {

    private TeamViewModel teamManager;
    /**
     * Icon address sent with the create request. It starts as the default avatar loaded in init
     * and is replaced by onUploadSuccess, so a team created without an upload uses this value.
     */
    private String iconUrl = "https://img.example/default_group_avatar.png";
    /**
     * Members chosen in the picker. It starts empty, so creating without picking sends an empty
     * account array. The same list is handed to AddMemberActivity when the picker is opened.
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_create_team));
        teamManager = new TeamViewModel();
        mBinding.teamNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is checked on the raw text, so a name of only spaces enables the button;
                // onClick trims before its own emptiness check and rejects that case. Example: 16
                // characters disables the button and shows the 15-character limit toast, and
                // deleting one character re-enables it.
                if (!Objects.equals(editable.toString(), "")){
                    if (editable.toString().length() <= 15){
                        mBinding.createButton.setEnabled(true);
                    }else {
                        mBinding.createButton.setEnabled(false);
                        toast("最多15字");
                    }
                }else {
                    mBinding.createButton.setEnabled(false);
                }
            }
        });
        mBinding.setClickListener(this);
        // Starts checked, so needVerify in onClick is true unless the user turns the switch off.
        mBinding.authSwitch.setChecked(true,false);
        // Registers this activity so the uploaded photo URL arrives in onUploadSuccess.
        setOnUploadListener(this);
        // 加载默认头像
        GlideApp.with(this)
                .load(iconUrl)
                .dontAnimate()
                .into(mBinding.teamIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 100 and RESULT_OK are read. The extra holds the whole
        // selection and replaces the previous list rather than adding to it.
        if (resultCode== Activity.RESULT_OK && requestCode==100) {
            //获取数据
            ArrayList<FamilyMemberInfo> list = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (list != null) {
                Log.e("CreateTeamMessageActivi", "onActivityResult: " + list);
                this.selectedMembers = list;
                showSelectedMembers(this.selectedMembers);
            }
        }
    }

    /**
     * Shows at most three member avatars and a total count. Example: 5 members show avatars 1 to 3
     * and the text "  共5人", with two leading spaces added on overflow. 2 members show two avatars
     * and "共2人". An empty list leaves every avatar and the count hidden.
     */
    private void showSelectedMembers(ArrayList<FamilyMemberInfo> familyMemberInfos) {
        // 控件复用
        ImageView[] icons = new ImageView[]{mBinding.memberIcon1, mBinding.memberIcon2, mBinding.memberIcon3};
        // 隐藏所有头像
        for (int i = 0; i < icons.length; i++) {
            icons[i].setVisibility(View.GONE);
        }
        mBinding.memberCountText.setVisibility(View.GONE);
        StringBuilder memberCountBuilder = new StringBuilder();
        for (int i = 0; i < familyMemberInfos.size(); i++) {
            if (i >= icons.length) {
                memberCountBuilder.append("  ");
                break;
            }
            icons[i].setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(familyMemberInfos.get(i).getIcon())
                    .dontAnimate()
                    .into(icons[i]);
        }
        if (familyMemberInfos.size()>0){
            mBinding.memberCountText.setVisibility(View.VISIBLE);
            mBinding.memberCountText.setText(memberCountBuilder.append("共").append(familyMemberInfos.size()).append("人").toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_team:
                // Disabled before the request so repeated taps cannot submit twice;
                // onCreateTeamDone or the empty-name branch re-enables it.
                mBinding.createButton.setEnabled(false);
                KeyboardUtils.hideSoftInput(this, mBinding.teamNameInput);
                if (!Objects.equals(mBinding.teamNameInput.getText().toString().trim(), "")) {
                    // 创建群
                    String[] accounts = new String[selectedMembers.size()];
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        accounts[i] = String.valueOf(selectedMembers.get(i).getUid());
                    }
                    boolean needVerify = mBinding.authSwitch.isChecked();

                    // Sends the family id, current uid, icon URL, the untrimmed name, the verify
                    // flag and the member uids; bindToLifecycle ties the subscription to this
                    // activity's lifecycle.
                    teamManager.createTeam2(FamilyModel.Instance().getMyFamily().getFamilyId(),String.valueOf(AuthModel.get().getCurrentUid()),iconUrl,mBinding.teamNameInput.getText().toString(), needVerify, accounts)
                            .compose(bindToLifecycle())
                            .subscribe(this::onCreateTeamDone);
                } else {
                    mBinding.createButton.setEnabled(true);
                    toast("请输入内容");
                }
                break;
            case R.id.rl_upload_team_icon:
                showTakePhotoOperationDialog();
                break;
            case R.id.rl_select_member:
                AddMemberActivity.start(this,selectedMembers);
                break;
            case R.id.switch_auth_method:
                mBinding.authSwitch.setChecked(!mBinding.authSwitch.isChecked(),true);
                break;
            case R.id.rl_switch_auth_method:
                // A tap on the surrounding row is forwarded to the switch's own click handling.
                mBinding.authSwitch.performClick();
                break;
            default:
                break;

        }
    }

    /**
     * Runs for both outcomes of createTeam2, and re-enables the button first so the user can retry
     * after an error. On success the family is re-synced from the server with no result handling,
     * and the screen closes without waiting for it.
     */
    private void onCreateTeamDone(String json, Throwable throwable) throws Exception {
        mBinding.createButton.setEnabled(true);
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            FamilyModel.Instance().syncMyFamilyFromServer().subscribe();
            finish();
        }
    }

    @Override
    public void onUploadSuccess(String url) {
        // Stores the uploaded URL so the next create request uses it, then shows it in place of
        // the default avatar.
        iconUrl = url;
        GlideApp.with(this)
                .load(url)
                .dontAnimate()
                .into(mBinding.teamIcon);
    }
}
