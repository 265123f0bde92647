/*
 * Screen for binding a bank card. init sets the title, wires the binding's click handler and
 * pre-fills fields from the cached login user. Tapping the code button starts a countdown and
 * requests an SMS code for the user's phone. Tapping bind checks the four inputs, shows a progress
 * dialog and submits them through WithdrawModel. Both requests report back through callbacks that
 * toast any error message, and a successful bind closes the screen.
 */
package com.priderex.duanhun.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.AddBankCardBinding;
import com.priderex.duanhun.ui.login.VerifyCodeTimer;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.code.CodeType;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.ToastUtils;

//输入银行卡界面
@ActivityLayout(R.layout.activity_binder_bank_card)
public class AddBankCardActivity extends BaseBindingActivity<AddBankCardBinding> implements View.OnClickListener {

    /**
     * Launches this screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AddBankCardActivity.class));
    }

    /**
     * Countdown for the code button, replaced on each tap and cancelled in onDestroy.
     */
    private VerifyCodeTimer countDownTimer;

    @Override
    protected void init() {
        initTitleBar("添加银行卡");
        initListeners();
        fillBankInfo();
    }

    private void initListeners() {
        mBinding.setClick(this);
    }

    private void fillBankInfo() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Pre-fills only when the cached user already has a bank bound, and the caret is put after
        // the real name.
        if (userInfo != null && userInfo.isBindBank()) {
            mBinding.etOpenBank.setText(userInfo.getOpenBank());
            mBinding.etBankCard.setText(userInfo.getBankCard());
            mBinding.etRealName.setText(userInfo.getRealName());
            mBinding.etRealName.setSelection(userInfo.getRealName().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // A 60 second countdown ticking once a second starts before the request, whether
                // or not sending succeeds.
                countDownTimer = new VerifyCodeTimer(mBinding.btnGetCode, 60000L, 1000L);
                countDownTimer.start();
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                String phone = userInfo.getPhone();
                CodeModel.get()
                        .sendCode(phone, CodeType.BIND_CARD)
                        .compose(bindToLifecycle())
                        .subscribe(this::onCodeSentResult);
                // Clears the previous tip right away, and it is set again only once the code is
                // reported sent.
                mBinding.tvTip.setText("");
                break;
            case R.id.btn_binder:
                String realName = mBinding.etRealName.getText().toString();
                String openBank = mBinding.etOpenBank.getText().toString();
                String bankCard = mBinding.etBankCard.getText().toString();
                String code = mBinding.etCode.getText().toString();
                // All four fields must be non-empty, and nothing else, such as the card number's
                // format, is checked here.
                if (TextUtils.isEmpty(realName)
                        || TextUtils.isEmpty(openBank)
                        || TextUtils.isEmpty(bankCard)
                        || TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入信息不能为空");
                    return;
                }
                getDialogManager().showProgressDialog(this, "加载中");
                // Arguments go in the order name, card, bank, code, which is not the order the
                // fields were read in.
                WithdrawModel.get()
                        .bindCard(realName, bankCard, openBank, code)
                        .subscribe(this::onBindResult);
                break;
        }

    }

    /**
     * Two-argument Single callback: on success error is null and data holds the result, and on
     * failure error is set.
     */
    private void onCodeSentResult(String data, Throwable error) throws Exception {
        if (error == null) {
            showCodeSentTip();
        } else {
            toast(error.getMessage());
        }
    }

    private void onBindResult(String data, Throwable error) throws Exception {
        // The dialog is dismissed first so it closes on both success and failure.
        getDialogManager().dismissDialog();
        if (error == null) {
            onBindSuccess();
        } else {
            toast(error.getMessage());
        }
    }

    private void showCodeSentTip() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            try {
                // Masks the middle of the phone, so "12345678901" becomes "123****8901". A phone
                // too short for substring throws, and the tip is then left blank.
                mBinding.tvTip.setText("  短信验证码已发送至" + userInfo.getPhone().substring(0, 3) + "****" + userInfo.getPhone().substring(7) + "\n请注意查收");
            } catch (Exception e) {
            }
        }
    }

    private void onBindSuccess() {
        toast("绑定成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating the button once the screen is being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
