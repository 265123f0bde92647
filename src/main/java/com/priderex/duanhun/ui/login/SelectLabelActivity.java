/*
 * Lets a user pick a gender and profile labels, then saves them through UserModel. onCreate binds
 * the views and registers on EventBus. It then loads the enabled labels into the adapter and
 * presets the gender from third-party login data. The next button checks the label selection and
 * saves the gender with the comma-joined label ids. Back navigation saves the gender with empty
 * labels when a logged-in user is cached. Saving only reports failures. The screen closes when a
 * CurrentUserInfoCompleteEvent arrives, and the EventBus registration must stay paired with the
 * unregister in onDestroy.
 */
package com.priderex.duanhun.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.adapter.SelectLabelListAdapter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.priderex.xchat_android_core.user.event.LabelUserInfoEvent;
import com.priderex.xchat_android_library.utils.SingleToastUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectLabelActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.receiver_container)
    RecyclerView recyclerView;
    @BindView(R.id.stv_next)
    Button mButton;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;

    /**
     * Holds the loaded label entries and the user's selection; onClick compares both to decide
     * whether to save.
     */
    private SelectLabelListAdapter adapter;
    // 1 = male, 2 = female
    private int gender;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectLabelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        // Binding has to come before the setup calls below, since each of them touches the bound
        // views.
        ButterKnife.bind(this);
        initTitleBar("描述一下自己吧");
        // Registration here, matched by unregister in onDestroy, limits onCurrentUserInfoComplete
        // to the activity's lifetime.
        EventBus.getDefault().register(this);
        setClickListeners();
        initRecyclerView();
        initGender();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setClickListeners() {
        mButton.setOnClickListener(this);
        rbMan.setOnClickListener(this);
        rbWoman.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; showLabels fills it once the label request succeeds.
        adapter = new SelectLabelListAdapter(R.layout.item_select_label, null);
        recyclerView.setAdapter(adapter);
        // On failure only a toast is shown and the list stays empty.
        UserLabelModel.get().getAllEnableUserLabelInfos().subscribe(this::showLabels,
                throwable -> SingleToastUtil.showToast("标签加载失败，请重试"));
    }

    private void showLabels(List list) throws Exception {
        adapter.setNewData(list);
    }

    /**
     * Defaults to male, then switches to female when the third-party gender is non-empty and not
     * exactly "m": "f" gives 2, while null info, null or "" gives 1.
     */
    private void initGender() {
        ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo();
        gender = 1;
        rbMan.setChecked(true);
        if (thirdUserInfo == null) {
            return;
        }
        if (!StringUtil.isEmpty(thirdUserInfo.getUserGender())) {
            if (thirdUserInfo.getUserGender().equals("m")) {
                gender = 1;
                rbMan.setChecked(true);
            } else {
                gender = 2;
                rbWoman.setChecked(true);
            }
        } else {
            gender = 1;
            rbMan.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the id decides the gender or triggers saving.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_man:
                gender = 1;
                break;
            case R.id.rb_woman:
                gender = 2;
                break;
            case R.id.stv_next:
                if (gender == 0) {
                    SingleToastUtil.showToast("请选择您的性别哦~");
                    return;
                }
                // Saving needs one selected label type per loaded entry; with 3 entries and 2
                // selected types the toast is shown and nothing is sent.
                if (adapter.getData().size() != adapter.getSelectedLabelTypes().size()) {
                    SingleToastUtil.showToast("至少选择一个");
                } else {
                    // A selection such as [3, 7] is serialised to "[3,7]" and sent as "3,7".
                    getDialogManager().showProgressDialog(this, "加载中");
                    // labels are sent as a comma-separated list without the JSON brackets
                    saveUserInfo(JSON.toJSONString(adapter.getSelectedLabelIds()).replace("[", "").replace("]", ""));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saving happens only when a logged-in user is cached, and the key is still passed to
        // super afterwards, so the normal back handling runs too.
        if(keyCode == KeyEvent.KEYCODE_BACK && UserModel.get().getCacheLoginUserInfo()!=null){
            saveUserInfo("");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeftClickListener() {
        // Same rule as the back key: save the gender with empty labels, then run the base
        // handling.
        if (UserModel.get().getCacheLoginUserInfo() != null) {
            saveUserInfo("");
        }
        super.onLeftClickListener();
    }

    /**
     * Sends the gender as "1" or "2" with the labels and a null third argument. The success
     * callback is empty, so dismissing the dialog and closing are left to
     * onCurrentUserInfoComplete. A failure dismisses the dialog and asks the user to retry.
     */
    private void saveUserInfo(String labels) {
        // Logged on every save, including the empty-label saves from back navigation.
        StatUtil.onEvent("login_information_click", "资料完善成功_完善资料的保存按钮");
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setGender(gender);
        getDialogManager().showProgressDialog(this, "请稍后...");
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        UserModel.get().requestCompleteUserInfo(
                String.valueOf(userInfo.getGender()),
                labels, null).subscribe(info -> { }, throwable -> {
                    getDialogManager().dismissDialog();
                    SingleToastUtil.showToast("保存失败，请重试");
                });

    }

    /**
     * Runs on the main thread because it dismisses the dialog and finishes the activity. It posts
     * a LabelUserInfoEvent for other subscribers before closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(CurrentUserInfoCompleteEvent event) {
        getDialogManager().dismissDialog();
        EventBus.getDefault().post(new LabelUserInfoEvent());
        finish();
    }
}
