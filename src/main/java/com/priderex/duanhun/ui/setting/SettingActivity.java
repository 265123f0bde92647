/*
 * Shows the account settings screen: binding status for phone, bank card, Alipay and third-party
 * login, set-or-modify labels for both passwords, the app version, and entries into related
 * screens. onResume first paints from the cached login user, then fetches fresh user and withdraw
 * info and repaints as each arrives. Fetch errors are ignored, which leaves the cached view. The
 * userInfo and withdrawInfo fields hold the latest results for showBindStatus and the Alipay
 * entry. onClick routes each row to its screen, and the password and Alipay rows first require a
 * bound phone.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.databinding.SettingBinding;
import com.priderex.duanhun.ui.im.avtivity.BlackListManageActivity;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.user.AboutActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.withdraw.AddBankCardActivity;
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity;
import com.priderex.xchat_android_core.PreferencesUtils;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.tencent.bugly.beta.Beta;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class SettingActivity extends BaseActivity {

    private SettingBinding binding;
    /**
     * Null until the withdraw fetch succeeds; passed on to the Alipay binding screen.
     */
    private WithdrawInfo withdrawInfo;
    /**
     * Latest fetched user; showBindStatus falls back to the cached login user while this is null.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.setClickListener(this);
        initTitleBar("设置");
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        // Painting from the cache before the network calls keeps the screen filled if the calls
        // are slow or fail.
        showBindStatus();
        showVersion();
        // Both streams are bound to the lifecycle, and their empty error handlers absorb failures
        // so the cached display remains.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true).compose(bindToLifecycle()).subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                showUserInfo(userInfo);
            }
        }, throwable -> { });

        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid()).compose(bindToLifecycle()).subscribe(new Consumer<WithdrawInfo>() {
            @Override
            public void accept(WithdrawInfo withdrawInfo) throws Exception {
                showWithdrawInfo(withdrawInfo);
            }
        }, throwable -> { });
    }

    private void showUserInfo(UserInfo userInfo) throws Exception {
        this.userInfo = userInfo;

        // Status is repainted before the null check. A null result therefore clears the field, and
        // showBindStatus refills it from the cached user.
        showBindStatus();

        if (userInfo == null) {
            return;
        }

        // The phone label changes only when a phone is bound; otherwise it keeps the layout's
        // text.
        if (userInfo.isBindPhone()) {
            binding.tvPhoneStatus.setText("已绑定:"+userInfo.getPhone());
        }

        if (userInfo.isBindBank()) {
            binding.tvBankStatus.setText("已绑定");
        } else {
            binding.tvBankStatus.setText("未绑定");
        }
    }

    private void showWithdrawInfo(WithdrawInfo withdrawInfo) throws Exception {
        this.withdrawInfo = withdrawInfo;
        // An account counts as bound only if it is non-empty and not the literal text "null"; for
        // example, "null" leaves the label unchanged.
        if (withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null")) {
            binding.tvAlipayStatus.setText("已绑定");
        }
    }

    private void showVersion() {
        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 检查更新
            case R.id.rly_check:
                Beta.checkUpgrade();
                break;
            case R.id.rly_help:
                RoomNavigator.openHelp(this);
                break;
            case R.id.rly_update:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_content:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_agreement1:
                CommonWebViewActivity.start(this,
                        UriProvider.getUserProtocolUrl());
                break;
            case R.id.rly_agreement2:
                CommonWebViewActivity.start(this,
                        UriProvider.getPrivacyAgreement());
                break;
            case R.id.btn_login_out:
                // Logout runs until the activity is destroyed. The QQ preference flag is reset and
                // the screen closed without waiting for logout to finish.
                AuthModel.get().logout()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe();
                PreferencesUtils.setFristQQ(true);
                finish();
                break;
            case R.id.rly_account_cancellation:
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/modules/rules/logout.html");
                break;
            case R.id.rly_card:
                AddBankCardActivity.start(this);
                break;
            case R.id.rly_login_pwd:
                // Both password rows need a bound phone first. Mode 1 is login and 2 is payment,
                // and ModifyPwdActivity may turn either into a set mode.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.launch(this, 1);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_binder:
                // Asks AuthModel whether a phone is bound: an error leads to binding one, and
                // success to verifying the current one. doOnError handles the failure, and the
                // empty subscribe error handler only absorbs the same error.
                getDialogManager().showProgressDialog(this, "正在查询请稍后...");
                AuthModel.get().isBindPhone().compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(throwable -> onBindCheckFailed(throwable))
                        .subscribe(s -> onBindCheckSucceeded(s), throwable -> { });
                break;
            case R.id.rly_pay_pwd:
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.launch(this, 2);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_community_norms:
                CommonWebViewActivity.start(this,
                        UriProvider.JAVA_WEB_URL + "/qm/modules/rules/community-norms.html");
                break;
            case R.id.tv_black_manager:
                BlackListManageActivity.start(this);
                break;
            case R.id.v_question:
                RoomNavigator.openHelp(this);
                break;
            case R.id.rly_alipay_binder:
                // With no cached user the tap ends here. With a bound phone the Alipay screen
                // opens, carrying withdrawInfo as the serializable "withdrawInfo" extra once it
                // has loaded.
                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    return;
                }
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    if (withdrawInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("withdrawInfo", withdrawInfo);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_contact_us:
                RoomNavigator.openContactUs(this);
                break;
        }
    }

    /**
     * Both check results close the progress dialog before leaving, and a failed check is treated
     * as no phone bound.
     */
    private void onBindCheckFailed(Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        startActivity(new Intent(this, BinderPhoneActivity.class));
    }

    private void onBindCheckSucceeded(String message) throws Exception {
        getDialogManager().dismissDialog();
        startActivity(new Intent(this, VerifyPhoneActivity.class));
    }

    private void showBindStatus() {
        // Hidden on every paint, whichever path follows.
        binding.hiddenRow.setVisibility(View.GONE);
        if (userInfo == null) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
        }

        if (userInfo == null) {
            return;
        }

        // Third-party labels use the first match. A stored third-party user with a name shows its
        // platform and name; otherwise bindType 1 shows WeChat, 2 shows QQ, and any other value
        // hides the whole row.
        if (AuthModel.get().getThirdUserInfo() != null && !TextUtils.isEmpty(AuthModel.get().getThirdUserInfo().getUserName())) {
            binding.tvThirdPlatform.setText(AuthModel.get().getThirdUserInfo().getPlatform());
            binding.tvThirdAccount.setText(AuthModel.get().getThirdUserInfo().getUserName());
        } else if (userInfo.getBindType() == 1) {
            binding.tvThirdPlatform.setText("微信");
            binding.tvThirdAccount.setText("已绑定");
        } else if (userInfo.getBindType() == 2) {
            binding.tvThirdPlatform.setText("QQ");
            binding.tvThirdAccount.setText("已绑定");
        } else {
            binding.layoutThirdAccount.setVisibility(View.GONE);
        }

        // "设置" while unset; once set, the layout's text again.
        if (!userInfo.isBindPasswd()) {
            binding.tvLoginPwdStatus.setText("设置");
        } else {
            binding.tvLoginPwdStatus.setText(R.string.modify);
        }

        if (!userInfo.isBindPaymentPwd()) {
            binding.tvPayPwdStatus.setText("设置");
        } else {
            binding.tvPayPwdStatus.setText(R.string.modify);
        }
    }
}
