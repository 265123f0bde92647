/*
 * Collects gender, user labels and an optional invitation code and submits them to complete the
 * user's profile. Labels load from the server into a selectable list. Gender is preset from
 * third-party login data by simulating a radio click, which stores 1 or 2 in gender through
 * onClick. Saving checks gender and the label selection, then sends the selected label ids as one
 * comma-separated string. On success it posts LabelUserInfoEvent and closes; the back key only
 * moves the task to the background.
 */
package com.priderex.duanhun.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.adapter.SelectLabelListAdapter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.LabelUserInfoEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善用户信息
 */
public class FillUserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.receiver_container)
    RecyclerView recyclerView;

    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;

    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;

    private SelectLabelListAdapter labelAdapter;

    /**
     * 0 means not chosen, 1 man and 2 woman. The value is sent to the server as "1" or "2".
     */
    private int gender;

    public static void start(Context context) {
        Intent intent = new Intent(context, FillUserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_user_info);
        // Must come before initLabelList and initGenderSelection, which use the bound views and
        // rely on the bound click handlers.
        ButterKnife.bind(this);

        initLabelList();
        initGenderSelection();
    }

    private void initLabelList() {
        // 标签列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is filled when the label request returns. A failed
        // request only shows its message.
        labelAdapter = new SelectLabelListAdapter(R.layout.item_select_label, null);
        recyclerView.setAdapter(labelAdapter);

        // 数据填充
        UserLabelModel.get().getAllEnableUserLabelInfos()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::setLabels, throwable -> ToastUtils.show(throwable.getMessage()));
    }

    private void setLabels(List infos) throws Exception {
        labelAdapter.setNewData(infos);
    }

    private void initGenderSelection() {
        // 性别选择
        ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo();
        // Only the exact value "f" selects woman; null info, an empty gender or any other string
        // falls back to man. performClick fires the bound listener, so onClick sets gender just as
        // a tap would.
        if (thirdUserInfo == null || StringUtil.isEmpty(thirdUserInfo.getUserGender()) || !thirdUserInfo.getUserGender().equals("f")) {
            // 没数据的时候或者男是默认
            rbMan.performClick();
        } else {
            rbWoman.performClick();
        }
    }

    @Override
    @OnClick({R.id.btn_save, R.id.rb_man, R.id.rb_woman})
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rb_man:
                gender = 1;
                break;
            case R.id.rb_woman:
                gender = 2;
                break;
            case R.id.btn_save:
                if (gender == 0) {
                    ToastUtils.show("请选择您的性别哦~");
                    return;
                }

                // Saving requires the number of selected label types to equal the number of items
                // in the adapter; any difference stops with a toast.
                if (labelAdapter.getData().size() != labelAdapter.getSelectedLabelTypes().size()){
                    ToastUtils.show("至少选择一个");
                    return;
                }
                // Strips the JSON array brackets, so ids serialized as [3,7] are sent as "3,7",
                // and an empty list becomes an empty string.
                String labelJson = JSON.toJSONString(labelAdapter.getSelectedLabelIds());
                labelJson = labelJson.replace("[","");
                labelJson = labelJson.replace("]","");
                submitUserInfo(labelJson);
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the task is sent to the background, so the back key never closes
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submitUserInfo(String labelJson){
        StatUtil.onEvent("login_information_click","资料完善成功_完善资料的保存按钮");
        getDialogManager().showProgressDialog(this, "请稍后...");
        // The invitation code is sent as typed, so it may be empty.
        UserModel.get().requestCompleteUserInfo(String.valueOf(gender),labelJson,etInvitationCode.getText().toString())
                .subscribe(this::onInfoSaved, this::onSaveFailed);
    }

    private void onInfoSaved(UserInfo info) throws Exception {
        getDialogManager().dismissDialog();
        // Posted on the default EventBus before finish; other code is told of the save only
        // through this event.
        EventBus.getDefault().post(new LabelUserInfoEvent());
        finish();
    }

    private void onSaveFailed(Throwable t) throws Exception {
        getDialogManager().dismissDialog();
        // On failure the screen stays open with its inputs, so saving can be retried.
        ToastUtils.show(t.getMessage());
    }
}
