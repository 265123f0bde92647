/*
 * Registration screen where the user enters a phone number, an SMS code and a password, and ticks
 * the agreement box. The get-code button validates the number, starts a VerifyCodeTimer countdown
 * on itself and asks CodeModel to send a REGISTER code. The register button re-checks every field,
 * then chains AuthModel.register into AuthModel.login and closes the screen once the login
 * succeeds. The activity is its own TextWatcher for all three fields, so every edit restyles the
 * register button, and onDestroy stops the timer and the pending registration.
 */
package com.priderex.duanhun.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.databinding.ActivityRegisterBinding;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.code.CodeType;
import com.priderex.xchat_android_core.utils.Logger;
import com.priderex.xchat_android_library.utils.StringUtils2;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

/**
 * 注册Page
 */

public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private ActivityRegisterBinding binding;
    /**
     * Stays null until the first accepted code request and is replaced on each later one, hence
     * the null check in onDestroy.
     */
    private VerifyCodeTimer codeTimer;
    /**
     * The pending registration request, if any. onDestroy disposes it so its callbacks stop
     * touching the activity.
     */
    private Disposable registerDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        initTitleBar("注册");
        // Watchers and the click handler are attached only after the binding exists, because every
        // callback reads fields through it.
        addTextWatchers();
        bindClickListener();
    }


    /**
     * One watcher instance listens to all three fields, so afterTextChanged re-reads each field
     * instead of using the Editable it receives.
     */
    public void addTextWatchers() {
        // add listeners for edittext changes
        binding.etPassword.addTextChangedListener(this);
        binding.etPhone.addTextChangedListener(this);
        binding.etCode.addTextChangedListener(this);
    }

    public void bindClickListener() {
        binding.setClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops onTick and onFinish from writing to the button after the
        // activity is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
        // Closes the progress dialog in case the screen is destroyed while a registration is still
        // running.
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_regist:
                attemptRegister();
                break;
            case R.id.iv_clear_phone:
                binding.etPhone.setText("");
                break;
            case R.id.tv_agreement:
                CommonWebViewActivity.start(this, UriProvider.getUserProtocolUrl());
                break;
            case R.id.tv_agreement2:
                CommonWebViewActivity.start(this, UriProvider.getPrivacyAgreement());
                break;
            case R.id.iv_privacy_check:
                // The icon's selected state is the only record of consent, and attemptRegister
                // reads it back before sending anything.
                binding.ivPrivacyCheck.setSelected(!binding.ivPrivacyCheck.isSelected());
                break;
            case R.id.btn_get_code:
                requestVerifyCode();
                break;
            case R.id.iv_eyes:
                // Toggles the password field between input types 129 and 0x91, with the open-eye
                // icon for 0x91 and the closed-eye icon for 129; any other starting type goes to
                // 129.
                if (binding.etPassword.getInputType() == 129) {
                    binding.etPassword.setInputType(0x91);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    binding.etPassword.setInputType(129);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                binding.etPassword.setSelection(binding.etPassword.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * Trims before counting, so " 12345678901 " passes while a 10-character entry fails; the
     * characters themselves are not checked.
     */
    private boolean isPhoneValid(String phoneNum) {
        return !StringUtils2.isEmpty(phoneNum) && phoneNum.trim().length() == 11;
    }

    /**
     * Needs at least 8 characters with one ASCII letter and one digit: "abcd1234" passes,
     * "12345678" fails for lack of a letter, and "abc123" fails on length.
     */
    private boolean isPasswordValid(String password) {
        if (StringUtils2.isEmpty(password) || password.length() < 8) {
            return false;
        }
        boolean isLetter = password.matches(".*[a-zA-Z].*");
        boolean isDigit = password.matches(".*[0-9].*");
        return isLetter && isDigit;
    }

    /**
     * 注册
     */
    private void attemptRegister() {
        String phoneNum = binding.etPhone.getText().toString();
        String password = binding.etPassword.getText().toString();
        String code = binding.etCode.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast shows; here the
        // phone is only tested for being non-empty.
        if (StringUtils2.isEmpty(phoneNum)) {
            toast("请填写手机号码！");
            return;
        }
        if (StringUtils2.isEmpty(code)) {
            toast("验证码不能为空");
            return;
        }
        if (!isPasswordValid(password)) {
            toast("密码需同时包括数字和字母，至少8位！");
            return;
        }
        if (!binding.ivPrivacyCheck.isSelected()) {
            toast("请同意相关协议");
            return;
        }

        // The progress dialog opened here is closed in onSuccess, onError or onDestroy.
        getDialogManager().showProgressDialog(this, "正在注册...");
        // Login starts only after register emits, and an error from either step goes to onError;
        // the value reaching onSuccess is the login result, not the register message.
        AuthModel.get()
                .register(phoneNum, code, password, null)
                .flatMap(s -> loginAfterRegister(phoneNum, password, s))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        registerDisposable = d;
                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        com.priderex.xchat_android_core.utils.Logger.d(s);
                        toast("注册成功！");
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        toast(e.getMessage());
                        // Only the dialog is closed and the activity stays open, so the user can
                        // correct the input and try again.
                        getDialogManager().dismissDialog();
                    }
                });

    }

    /**
     * The register response is only logged and does not feed the login, which uses the entered
     * phone number as the account.
     */
    private static SingleSource<String> loginAfterRegister(String account, String password, String registerMsg) throws Exception {
        com.priderex.xchat_android_core.utils.Logger.d(registerMsg);

        return AuthModel.get().login(account, password);
    }


    private void requestVerifyCode() {
        String phoneNum = binding.etPhone.getText().toString();
        // Requires exactly 11 untrimmed characters, which is stricter than isPhoneValid because
        // that method trims first.
        if (StringUtils2.isEmpty(phoneNum) ||
                binding.etPhone.getText().toString().length() != 11) {
            toast("手机号码不正确");
            return;
        }

        // 60000 ms in 1000 ms steps locks the get-code button for one minute, and the countdown
        // starts before the send, so it runs whether or not the request succeeds.
        codeTimer = new VerifyCodeTimer(binding.btnGetCode, 60000, 1000);
        codeTimer.start();

        CodeModel.get().sendCode(phoneNum, CodeType.REGISTER)
                //绑定activity生命周期，在onDestroy的时候解除回调防止内存泄漏
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        // The success value is shown directly as the toast text.
                        toast(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        toast(e.getMessage(), Toast.LENGTH_LONG);
                        Logger.error("RegisterActivity", "获取短信失败!");
                    }
                });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The register button is only restyled here and never disabled, so tapping it still goes
        // through the checks in attemptRegister.
        String mPhone = binding.etPhone.getText().toString();
        String mPassword = binding.etPassword.getText().toString();
        String mCode = binding.etCode.getText().toString().trim();

        // For example, phone "12345678901", code "1234" and password "abcd1234" give the active
        // style; clearing the code switches back to the disabled look.
        boolean show = isPhoneValid(mPhone) &&
                !TextUtils.isEmpty(mCode) &&
                isPasswordValid(mPassword);
        if (show) {
            binding.btnRegist.setBackgroundResource(R.drawable.app_button_background);
            binding.btnRegist.setTextColor(getResources().getColor(R.color.app_button_text_color));
        } else {
            binding.btnRegist.setBackgroundResource(R.drawable.app_button_background_disable);
            binding.btnRegist.setTextColor(getResources().getColor(R.color.app_button_text_color_disable));
        }
    }
}
