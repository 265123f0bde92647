/*
 * Sets or changes either the login password or the payment password, depending on the page type
 * passed to launch. init turns the requested type into one of four modes from the cached user's
 * flags, then sets the title, the old-password row and the input limits to match. commitPwd
 * validates the inputs for that mode and sends the matching request. On success it refreshes the
 * user's info and closes the screen whether or not that refresh succeeds. The static
 * finishOnResume flag lets another screen make this one close when it comes back to the front.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.ModifyPwdBinding;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import static com.priderex.xchat_android_core.auth.AuthModel.DESAndBase64;

@ActivityLayout(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<ModifyPwdBinding> {

    /**
     * Consumed once: onResume clears it before finishing.
     */
    public static boolean finishOnResume = false;

    /**
     * 1 is change login, 2 change payment, 3 set payment, 4 set login. init turns 1 into 4 and 2
     * into 3 when the cached user has no such password yet.
     */
    private int pageType;

    public static void launch(Context context, int pageType) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("type", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        pageType = getIntent().getIntExtra("type", 1);//1表示修改登录，2表示修改支付

        // For example, type 2 with isBindPaymentPwd false becomes 3 and takes the set-payment
        // branch below.
        if(pageType == 2 && !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()){
            pageType = 3;
        }
        if (pageType == 1) {
            if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
                initTitleBar("修改登录密码");
            } else {
                // With no login password there is nothing to verify, so the old-password row is
                // hidden.
                pageType = 4;
                initTitleBar("设置登录密码");

                mBinding.oldPwdInput.setVisibility(View.GONE);
                mBinding.oldPwdLine.setVisibility(View.GONE);
            }
        } else if (pageType == 2) {
            initTitleBar("修改支付密码");

            limitPwdLength();
        } else if (pageType == 3) {
            initTitleBar("设置支付密码");

            mBinding.oldPwdInput.setVisibility(View.GONE);
            mBinding.oldPwdLine.setVisibility(View.GONE);

            limitPwdLength();
        }

        mBinding.setClick(this);
    }

    /**
     * Payment passwords are numeric and capped at 6 characters in both the new and confirm inputs;
     * commitPwd then requires exactly 6.
     */
    private void limitPwdLength() {
        mBinding.newPwdInput.setNumberInput();
        mBinding.confirmPwdInput.setNumberInput();
        mBinding.newPwdInput.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        mBinding.confirmPwdInput.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_forget:
                // In change-payment mode, "forgot" goes through phone verification; every other
                // mode uses the login-password reset.
                if(pageType == 2){
                    VerifyPhoneActivity.start(this, true);
                } else {
                    RoomNavigator.openResetPassword(this);
                }
                break;
            case R.id.btn_commit:
                commitPwd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
    }

    private void commitPwd() {
        // Set-payment mode skips the empty check on the new field, but confirm must be non-empty
        // and equal to it. So new "" with confirm "123456" still fails, at the mismatch check.
        if ((TextUtils.isEmpty(mBinding.newPwdInput.getText().toString()) && pageType!=3) ||
                TextUtils.isEmpty(mBinding.confirmPwdInput.getText().toString())) {
            toast("密码不能为空");
            return;
        }
        if (!mBinding.newPwdInput.getText().toString().equals(mBinding.confirmPwdInput.getText().toString())) {
            toast("两次密码不一致");
            return;
        }
        // Payment modes need exactly 6 characters. Login modes need at least 8 with a letter and a
        // digit: "abc12345" passes, while "12345678" and "abc1234" fail.
        if(pageType == 2 || pageType == 3) {
            if(mBinding.newPwdInput.getText().length() != 6){
                toast("密码长度必须为6位");return;
            }
        }else {
            if (mBinding.newPwdInput.getText().length() < 8 || !hasLetterAndDigit(mBinding.newPwdInput.getText())) {
                toast("密码不能少于8位或为弱密码");
                return;
            }
        }

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return;
        }

        getDialogManager().showProgressDialog(this, "处理中...");
        Single<String> single;
        // Login requests send DES/Base64-encoded passwords with the phone, and mode 1 also sends
        // the uid and the old password. Payment requests send the raw text, including the old
        // password only when changing.
        if (pageType == 1) {
            single = AuthModel.get().modifyLoginPwd(userInfo.getUid(), userInfo.getPhone(),
                    DESAndBase64(mBinding.oldPwdInput.getText()), DESAndBase64(mBinding.newPwdInput.getText()));
        } else if (pageType == 2)  {
            single = UserModel.get().resetPayPwd(mBinding.oldPwdInput.getText(), mBinding.newPwdInput.getText());
        } else if (pageType == 3) {
            single = UserModel.get().setPayPwd(mBinding.newPwdInput.getText()).compose(bindToLifecycle());
        } else {
            single = AuthModel.get().setLoginPwd(userInfo.getPhone(), DESAndBase64(mBinding.newPwdInput.getText()));
        }
        single.compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            @SuppressLint("CheckResult")
            public void onSuccess(String t) {
                onPwdChanged(t);
            }

            @SuppressLint("CheckResult")
            private void onPwdChanged(String s) {
                // The success toast shows at once, while closing waits for the user-info refresh.
                // Either outcome of the refresh finishes the screen.
                getDialogManager().dismissDialog();
                UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid())
                        .subscribe(userInfo -> onUserInfoRefreshed(userInfo), throwable -> onUserInfoFailed(throwable));

                toast("修改成功");
            }

            private void onUserInfoRefreshed(UserInfo userInfo) throws Exception {
                finish();
            }

            private void onUserInfoFailed(Throwable throwable) throws Exception {
                finish();
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }
        });
    }

    /**
     * Each regex checks the whole string for at least one ASCII letter or digit, so letters
     * outside a-z and A-Z do not count.
     */
    private boolean hasLetterAndDigit(String pwd) {
        boolean isLetter = pwd.matches(".*[a-zA-Z].*");
        boolean isDigit = pwd.matches(".*[0-9].*");
        return isLetter && isDigit;
    }

}
