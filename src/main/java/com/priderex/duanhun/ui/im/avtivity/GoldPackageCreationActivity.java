/*
 * Lets the user send a gold package to the user whose id arrives as the session id. The amount is
 * typed on a custom keyboard view rather than the system keyboard. Confirming checks the amount
 * against the cached wallet balance, then opens the password dialog or the payment-password setup
 * screen. The password callback sends the request through GiftModel. On success the cached balance
 * is updated, a custom P2P chat message is posted on EventBus and the screen closes. On failure it
 * shows a charge prompt, a password retry or a toast.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.ActivityGoldPackageCreationBinding;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.im.ImMessageWrapper;
import com.priderex.duanhun.ui.im.actions.OkCancelDialog;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.ChargeListener;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 个人发金包
 */
@ActivityLayout(R.layout.activity_gold_package_creation)
public class GoldPackageCreationActivity extends BaseBindingActivity<ActivityGoldPackageCreationBinding>
        implements View.OnClickListener, PasswordDialog.PasswordDialogListener, ChargeListener {

    private PasswordDialog passwordDialog;
    private DialogHelper loadingDialog;
    /**
     * Id of the receiving user as a string, read from the "session_id" extra; loadUserInfo and
     * onPasswordInput parse it as a long, so a non-numeric value throws there.
     */
    private String sessionId;
    private GoldPackageKeyboardView keyboardView;
    /**
     * Keeps onNeedCharge from stacking a second charge dialog while one is open; the dialog's
     * button handler resets it.
     */
    private boolean isChargeDialogShowing;

    public static void start(Context context, String sessionId) {
        Intent intent = new Intent(context, GoldPackageCreationActivity.class);
        intent.putExtra("session_id", sessionId);
        context.startActivity(intent);
    }

    /**
     * The password dialog is built last, which is safe because it is only shown after the user
     * confirms an amount.
     */
    @Override
    protected void init() {
        mBinding.setClickListener(this);
        initTitleBar("发金包");
        initInputView();
        loadUserInfo();
        initPasswordDialog();
    }

    private void initInputView() {
        keyboardView = mBinding.keyboardView;
        keyboardView.setVisibility(View.GONE);
        EditText amountInput = mBinding.amountInput;
        // A touch reveals the custom keyboard; returning false lets the EditText still handle the
        // touch itself.
        amountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardView.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // Making the field non-focusable keeps the system soft keyboard from opening, so the
        // custom keyboard is the only way to edit the amount.
        amountInput.setFocusable(false);
        amountInput.clearFocus();
        keyboardView.setIOnKeyboardListener(new GoldPackageKeyboardView.OnKeyboardListener() {
            // The Editable is taken once and edited in place, so every appended or deleted digit
            // shows in the field at once.
            private final Editable editable = amountInput.getText();

            @Override
            public void appendDigit(String digit) {
                editable.append(digit);
            }

            @Override
            public void deleteDigit() {
                // Delete does nothing on empty text; otherwise it removes only the last character.
                if (editable.length() > 0) {
                    editable.delete(editable.length() - 1, editable.length());
                }
            }

            @Override
            public void confirmAmount() {
                String numStr = mBinding.amountInput.getText().toString().trim();
                // The amount must be non-empty, at least 100 and a multiple of 100: "250" fails
                // because 250 % 100 is 50, while "300" passes. A digit string beyond int range
                // makes Integer.valueOf throw NumberFormatException instead of showing the toast.
                if (TextUtils.isEmpty(numStr) || Integer.valueOf(numStr) < 100 || Integer.valueOf(numStr) % 100 != 0 ) {
                    ToastUtils.showToast("赠送D币数需为100的整数倍");
                    return;
                }
                // The balance is rounded to a whole number by DecimalFormat("0") before the
                // comparison, so a balance of 999.7 becomes "1000" and an amount of 1000 passes
                // the check below.
                String nowNum = new DecimalFormat("0").format(new BigDecimal(PayModel.get().getCurrentWalletInfo().getGoldNum()));


                if (Integer.valueOf(numStr) > Integer.valueOf(nowNum)) {
                    ToastUtils.showToast("当前D币余额小于需要赠送的的红包D币");
                    return;
                }
                // With a bound payment password the dialog opens with its input cleared; without
                // one the user is sent to ModifyPwdActivity with mode 3 instead.
                if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                    passwordDialog.show();
                    passwordDialog.clearPassword();
                } else {
                    ModifyPwdActivity.launch(context, 3);
                }

            }
        });

        // The title-bar back arrow behaves like onBackPressed: first tap hides a visible keyboard,
        // the next one closes the screen.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * bindUntilEvent(DESTROY) disposes the lookup when the activity is destroyed, so showUserInfo
     * never runs against a torn-down layout.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        sessionId = getIntent().getStringExtra("session_id");
        UserModel.get()
                .getUserInfo(Long.parseLong(sessionId), false)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(info -> showUserInfo(info));
    }


    private void showUserInfo(UserInfo info) throws Exception {
        mBinding.nickText.setText(info.getNick());
        ImageLoader.loadAvatar(this, info.getAvatar(), mBinding.avatarImage);
    }


    private void initPasswordDialog() {
        passwordDialog = new PasswordDialog(context);
        passwordDialog.setListener(this);
    }

    @Override
    public void onBackPressed() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Only the tv_des view is handled here; it opens the gold package description page in a web
     * view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_des) {
            CommonWebViewActivity.start(this, UriProvider.getGoldPackageDes());
        }
    }

    /**
     * The flag is set before the dialog opens and cleared after either button, so repeated balance
     * errors show at most one prompt at a time.
     */
    @Override
    public void onNeedCharge() {
        if (isChargeDialogShowing) return;
        isChargeDialogShowing = true;

        OkCancelDialog.newInstance("余额不足，是否充值", new OkCancelDialog.ButtonClickListener() {
            @Override
            public void onClick(View v, OkCancelDialog dialog) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_ok) {
                    ChargeActivity.start(context);
                    dialog.dismiss();
                }
                isChargeDialogShowing = false;
            }
        }).show(getFragmentManager(), "charge");
    }

    /**
     * Runs after the user enters a payment password; the loading dialog is built on first use and
     * reused for later attempts.
     */
    @Override
    public void onPasswordInput(String psw) {
        if (loadingDialog == null) {
            loadingDialog = new DialogHelper(context);
            loadingDialog.setCanceledOnTouchOutsideDefault(false);
        }
        loadingDialog.showProgressDialogWithMessage(context, "加载中...");

        final long currentUid = AuthModel.get().getCurrentUid();
        // Leading zeros are stripped before parsing, so "0300" becomes "300"; the amount was
        // already checked in confirmAmount.
        final int amount = Integer.valueOf(mBinding.amountInput.getText().toString().trim().replaceFirst("^0*", ""));
        GiftModel.get().sendPersonalLuckMoney(Long.valueOf(sessionId), currentUid, amount, AuthModel.get().getTicket(), psw)
                .subscribe(new SingleObserver<ServiceResult<LuckMoneyInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<LuckMoneyInfo> start) {
                        handleResult(start);
                    }

                    // Stores the balance returned by the server in the cached wallet info and
                    // posts UpdateWalletInfoEvent. It then builds a LuckyAttachment with codes
                    // 46/461, the sender uid and the amount, with push disabled, as a P2P message
                    // to sessionId. That message is posted on EventBus inside ImMessageWrapper,
                    // and the screen closes.
                    public void handleResult(ServiceResult<LuckMoneyInfo> result) {
                        loadingDialog.dismissDialog();
                        PayModel.get().getCurrentWalletInfo().setGoldNum(String.valueOf(result.getData().getGoldNum()));
                        EventBus.getDefault().post(new UpdateWalletInfoEvent());

                        LuckyAttachment luckyAttachment = new LuckyAttachment(46, 461);
                        luckyAttachment.setUid(currentUid + "");
                        luckyAttachment.setGlodNum(amount);
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enablePush = false;
                        IMMessage message = MessageBuilder.createCustomMessage(sessionId + "", SessionTypeEnum.P2P, "", luckyAttachment, config);
                        EventBus.getDefault().post(new ImMessageWrapper(message));
                        finish();
                    }

                    // Failures are sorted by type: low balance opens the charge prompt, a wrong
                    // password reopens the cleared dialog with the server message, and anything
                    // else only shows its message.
                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismissDialog();
                        if (e instanceof BalanceNotEnoughExeption) {
                            onNeedCharge();
                        } else if (e instanceof PasswordNotRightExeption) {
                            passwordDialog.show();
                            passwordDialog.clearPassword();
                            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
                        } else {
                            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
                        }

                    }
                });
    }


}
