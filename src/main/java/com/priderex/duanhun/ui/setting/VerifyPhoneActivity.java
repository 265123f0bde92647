/*
 * Checks the user's bound phone with an SMS code before a sensitive change, in one of two modes
 * chosen by a boolean extra. The number comes from the cached login user, and the title and code
 * type follow the mode. A successful check opens the next page for that mode and closes this one.
 * A countdown timer on the send button runs from the first send until the screen is destroyed.
 */
package com.priderex.duanhun.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.RegisterBinding;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.login.VerifyCodeTimer;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.code.CodeType;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 用短信验证码验证已绑定的手机号. 验证通过后, 换绑模式打开绑定新手机号的页面, 支付密码模式打开设置支付密码的页面.
 */
@ActivityLayout(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<RegisterBinding> {

    /**
     * The same key is written by start and read by init.
     */
    private static final String EXTRA_PAY_PWD = "isPayPwd";

    /** true: 忘记支付密码; false: 换绑手机 */
    private boolean isPayPwd;
    private String phone;
    private VerifyCodeTimer codeTimer;

    public static void start(Context context, boolean isPayPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra(EXTRA_PAY_PWD, isPayPwd);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // A missing extra means false, which is the change-phone mode.
        isPayPwd = getIntent().getBooleanExtra(EXTRA_PAY_PWD, false);
        initTitleBar(isPayPwd ? "找回支付密码" : "验证手机号");

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Null when no login user is cached, in which case sendCode refuses to send.
        phone = userInfo == null ? null : userInfo.getPhone();
        // The bound number is shown and cannot be changed: the code goes to that phone.
        mBinding.etPhone.setText(phone);
        mBinding.etPhone.setEnabled(false);
        mBinding.text.setText("验证码将发送到已绑定的手机号");
        mBinding.btnGetCode.setOnClickListener(this);
        mBinding.btnRegist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                sendCode();
                break;
            case R.id.btn_regist:
                verifyCode();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        if (TextUtils.isEmpty(phone)) {
            toast("没有绑定的手机号");
            return;
        }
        // Runs for 60 s in 1 s ticks on the send button, and starts before the request has
        // answered.
        codeTimer = new VerifyCodeTimer(mBinding.btnGetCode, 60000, 1000);
        codeTimer.start();
        // The code type follows the mode, and on success the server's message string is shown as a
        // toast. Binding to DESTROY drops any result that arrives after the screen is gone.
        CodeModel.get().sendCode(phone, isPayPwd ? CodeType.RESET_PAY_PSW : CodeType.UNBIND_PHONE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::toast, throwable -> toast(throwable.getMessage()));
    }

    private void verifyCode() {
        // Trimmed, so a code made only of spaces counts as empty.
        String code = mBinding.etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("验证码不能为空");
            return;
        }
        // The progress dialog is dismissed on both outcomes: in onVerified on success and in the
        // error handler on failure.
        getDialogManager().showProgressDialog(this, "请稍后...");
        PayModel.get().verifyCode(phone, code)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(s -> onVerified(), throwable -> {
                    getDialogManager().dismissDialog();
                    toast(throwable.getMessage());
                });
    }

    private void onVerified() {
        getDialogManager().dismissDialog();
        if (isPayPwd) {
            // Page type 3 sets a new payment password without the old one.
            ModifyPwdActivity.launch(this, 3);
        } else {
            BinderPhoneActivity.start(this);
        }
        // Finishing removes this screen, so going back from the next page does not return to
        // verification.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent. Cancelling stops ticks from touching the destroyed
        // view.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
