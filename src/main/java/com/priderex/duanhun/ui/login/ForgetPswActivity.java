/*
 * Lets a user reset a forgotten password from a phone number, an SMS code and a new password.
 * onCreate binds the layout, fills and locks the phone field from the cached login user when that
 * user has a phone, and only then registers this activity as click listener and text watcher.
 * Every edit re-derives which buttons are enabled. The get-code click starts a 60-second countdown
 * and requests a RESET_PSW code, and the modify click validates the input before calling the reset
 * request. A successful reset raises ModifyPwdActivity.finishOnResume and closes this screen, and
 * onDestroy cancels any running countdown.
 */
package com.priderex.duanhun.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.databinding.ForgetPswBinding;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.code.CodeType;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.utils.Logger;
import com.priderex.xchat_android_library.utils.StringUtils2;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 忘记密码界面
 */

public class ForgetPswActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Set once in onCreate; every handler reads the inputs through it, so none of them may run
     * before setContentView.
     */
    private ForgetPswBinding binding;
    /**
     * Replaced by each get-code click; only the most recent timer is kept and cancelled in
     * onDestroy.
     */
    private VerifyCodeTimer codeTimer;
    /**
     * Written by validateInput just before it returns false and toasted right after by onClick, so
     * it holds only the latest failure.
     */
    private String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_psw);
        initTitleBar("忘记密码");

        // Runs before initListeners, so filling the phone field fires no afterTextChanged; that is
        // why loadCachedPhone enables the get-code button itself.
        loadCachedPhone();
        initListeners();
    }

    public void loadCachedPhone() {
        if(UserModel.get().getCacheLoginUserInfo() != null &&
                !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())){
            binding.etPhone.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            // Locked so the code and the reset go to the cached number; the clear icon is hidden
            // because the field can no longer be edited.
            binding.etPhone.setEnabled(false);
            binding.etPhone.setHint("手机号码");
            binding.btnGetCode.setEnabled(true);
            binding.ivClearPhone.setVisibility(View.GONE);
        }
    }

    public void initListeners() {
        // Hands this activity to the layout's click variable so view clicks arrive in onClick.
        binding.setClick(this);
        binding.etPassword.addTextChangedListener(this);
        binding.etPhone.addTextChangedListener(this);
        binding.etCode.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves three fields and ignores s, so all three values are read again on
        // every edit. Example: an 11-digit phone, code "1234" and password "abcd1234" (8 chars)
        // enable the modify button; "abcd123" (7 chars) disables it.
        String phone = binding.etPhone.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        String pwd = binding.etPassword.getText().toString().trim();
        String btnText = binding.btnGetCode.getText().toString();

        //手机号为11位、验证码不为空且密码不少于8位时,修改密码按钮才允许点击
        binding.btnModify.setEnabled(phone.length() == 11 && !TextUtils.isEmpty(code) && pwd.length() > 7);

        //获取验证码按钮只有在手机号为11位的情况下才允许点击
        if("获取验证码".equals(btnText) || "重新获取".equals(btnText)){
            // Applied only while the button shows one of those two labels; under any other label,
            // such as a running countdown, its state is left alone.
            binding.btnGetCode.setEnabled(phone.length() == 11);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void onClick(View v) {
        String phone = binding.etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.iv_clear_phone:
                //清除手机号码
                binding.etPhone.setText("");
                break;
            case R.id.iv_eyes:
                // Only this exact input type counts as hidden; any other value falls to the else
                // branch and becomes hidden.
                if (binding.etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    //从密文改为明文
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    //从明文改为密文
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }

                //始终保持光标位置在内容的最后
                binding.etPassword.setSelection(binding.etPassword.getText().length());
                break;
            case R.id.btn_get_code:
                //点击获取短信验证码

                //手机号码为11位时才发送
                if (phone.length() == 11) {
                    //获取验证码后添加定时器，60秒后重新获取验证码
                    codeTimer = new VerifyCodeTimer(binding.btnGetCode, 60000,1000);
                    codeTimer.start();

                    // The server's success string is toasted as is and failures go to
                    // showCodeError; bindToLifecycle ends the subscription at the matching
                    // lifecycle event.
                    CodeModel.get().sendCode(phone, CodeType.RESET_PSW)
                            .compose(bindToLifecycle())
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    showToast(s);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showCodeError(e.getMessage());
                                }
                            });
                } else {
                    toast("手机号码不正确");
                }

                break;
            case R.id.btn_modify:
                //确定按钮,点击时触发网络请求
                String psw = binding.etPassword.getText().toString();
                String code = binding.etCode.getText().toString();
                //验证码不能为空
                if (!StringUtils2.isEmpty(code)) {
                    if (validateInput(phone, psw)) {
                        //网络请求
                        AuthModel.get().requestResetPsw(phone, code, psw)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(info -> handleResetSuccess(info), error -> handleResetError(error));
                    } else {
                        toast(errorMessage);
                    }
                } else {
                    toast("验证码不能为空！");
                }
                break;
                default:

        }
    }

    /**
     * Declared to throw Exception so it fits the Rx Consumer lambda passed to subscribe.
     */
    private void handleResetError(Throwable error) throws Exception {
                            showResetError(error.getMessage());
    }

    /**
     * The returned string is not used; only the fact of success matters.
     */
    private void handleResetSuccess(String info) throws Exception {
                            onResetSuccess();
    }


    /**
     * Returns true only when both checks pass; on false it leaves the reason in errorMessage for
     * the caller. Example: "abcdefgh" has 8 chars but no digit and fails; "abc12345" passes.
     */
    private boolean validateInput(String phone, String psw) {
        //密码不少于8位且应该包含数字和字母
        if (StringUtils2.isEmpty(psw)
                || psw.length() < 8
                || !hasLetterAndDigit(psw)) {
            errorMessage = "请核对密码要求！";
            return false;
        }

        // The phone is only checked for emptiness here; the 11-digit rule lives in the
        // button-enabling logic.
        if (StringUtils2.isEmpty(phone)) {
            errorMessage = "请填写手机号码！";
            return false;
        }

        return true;
    }

    /**
     * Each pattern must match the whole string, so the surrounding .* let the letter or digit sit
     * anywhere. Only ASCII letters count: "密码1234" has a digit but no letter and returns false.
     */
    private boolean hasLetterAndDigit(String psw) {
        //是否含有字母
        boolean letter = psw.matches(".*[a-zA-Z].*");
        //是否含有数字
        boolean digit = psw.matches(".*[0-9].*");
        return letter && digit;
    }

    public void onResetSuccess() {
                            showToast("重置密码成功！");
                            // The static flag is raised before finish() so it is already set when
                            // this screen goes away.
                            ModifyPwdActivity.finishOnResume = true;
                            finish();
    }



    public void showCodeError(String error) {
                            showToast(error);
                            Logger.error("RegisterActivity", "获取短信失败!");
    }



    public void showResetError(String error) {
                            showToast(error);
                            Logger.error("RegisterActivity", "error===" + error);
    }

    public void showToast(String info) {
                            toast(info);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when get-code was never clicked; cancelling stops the countdown from updating the
        // button after destroy.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
