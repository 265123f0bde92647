/*
 * Shows one user with a button that blocks or unblocks them. The account id comes from the start
 * intent. Each time the screen resumes, onResume rereads the current block list from
 * BlackListManager and the cached user info. Tapping the button asks for confirmation, then calls
 * AddBlackListPresenter, which reports back through setLoadingVisible after adding and
 * setEmptyVisible after removing; both update the labels and toast the outcome. Tapping the user
 * area opens their profile.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.utils.InvisibleCharUtils;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * 加入黑名单界面
 */
@PresenterBinding(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<BlackListStateView, AddBlackListPresenter> implements View.OnClickListener, BlackListStateView {

    private TextView nameText;
    private TextView titleText;
    private TextView addBlackButton;
    private ImageView backButton;
    private RelativeLayout contentLayout;
    private ImageView avatarView;

    private String account;

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.setClass(context, AddBlackListActivity.class);
        // If an instance already exists in the task, the activities above it are cleared and that
        // instance is reused rather than a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nim_add_black_list);

        account = getIntent().getStringExtra("account");
        // A missing id falls back to "0", so the later Long.valueOf calls and list lookups have a
        // value.
        if (TextUtils.isEmpty(account)) {
            account = "0";
        }

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        nameText = (TextView) findViewById(R.id.tv_name);
        titleText = (TextView) findViewById(R.id.tv_title);
        addBlackButton = (TextView) findViewById(R.id.tv_add_black_list);
        backButton = (ImageView) findViewById(R.id.iv_back);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);

        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        addBlackButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        List<String> blacks = BlackListManager.getInstance().getBlackList2();
        // A null list leaves the labels as the layout set them.
        if (blacks != null) {
            updateBlackState(blacks.contains(account));
        }
        loadUserInfo();
    }

    void updateBlackState(boolean black) {
        addBlackButton.setText(black ? "移除黑名单" : "加入黑名单");
        titleText.setText(black ? "移除黑名单" : "加入黑名单");
    }

    private void loadUserInfo() {
        // Only the local cache is read. If the user is not cached, the avatar and name stay unset.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));
        if (userInfo == null) {
            return;
        }
        ImageLoader.loadImageWithDefault(this, userInfo.getAvatar(), avatarView, true);
        nameText.setText(InvisibleCharUtils
                .removeInvisibleChars(userInfo.getNick()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            if (!TextUtils.isEmpty(account)) {
                RoomNavigator.openUserInfo(this, Long.valueOf(account));
            }
        } else if (v.getId() == R.id.tv_add_black_list) {
            List<String> blacks = BlackListManager.getInstance().getBlackList2();
            // A null list is treated as not blocked, so the add dialog is shown.
            if (blacks == null || !blacks.contains(account)) { // 添加黑名单
                showAddDialog();
            } else {
                showRemoveDialog();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void showRemoveDialog() {
        getDialogManager().showConfirmCancelDialog("移除黑名单,你将正常收到对方的信息", true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
                getMvpPresenter().removeFromBlackList(account);
            }
        });
    }

    private void showAddDialog() {
        getDialogManager().showConfirmCancelDialog("加入黑名单,你将不再收到对方的信息", true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onOk() {
                // This one account id is refused with a toast and never reaches the presenter.
                if ("90000058".equals(account)) {
                    ToastUtils.show("不能拉黑小秘书哦!");
                } else {
                    getMvpPresenter().addToBlackList(account);
                }
            }
        });
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Called with true when adding succeeded, which switches the labels to the remove text. On
        // failure the labels show the add text.
        updateBlackState(visible);
        toast(visible ? "已经成功将对方加入黑名单" : "加入黑名单失败");
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // Called with true when removal succeeded, which sets the state to not blocked. A failure
        // sets the state back to blocked.
        updateBlackState(!visible);
        toast(visible ? "已经成功将对方移除黑名单" : "移除黑名单失败");
    }
}
