/*
 * Turns the adolescent mode on or off for the cached logged-in user by moving one layout between
 * several states: a status view, a first password entry, a confirm entry and, when closing, a
 * single password check. The cached juvenile flag decides between the opening and closing flows.
 * While the mode is off, tvHint's visibility tells the first entry (visible) apart from the
 * confirm entry (gone). Opening calls AdolesModel.resetPassword and then updateStatus(true);
 * closing calls updateStatus(false) directly. Each success updates the cached flag and posts an
 * AdolesModel2 event.
 */
package com.priderex.duanhun.ui.adolesmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.AdolesOpenBinding;
import com.priderex.duanhun.ui.widget.keyBoard.KeyBoardUtils;
import com.priderex.xchat_android_core.adolescent.AdolesModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.encrypt.EncryptUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

@ActivityLayout(R.layout.activity_adoles_open)
public class AdolesMoelsOpenActivity extends BaseBindingActivity<AdolesOpenBinding> implements View.OnClickListener {

    /**
     * The password typed in the first step of the opening flow; during the confirm step the input
     * listener compares every change against it.
     */
    private String firstPassword;

    public static void start(Context context) {
        Intent intent = new Intent(context, AdolesMoelsOpenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar("青少年模式");
        bindClickListeners();
        setupListeners();
    }

    private void bindClickListeners() {
        mBinding.setClickListener(this);
    }

    /**
     * Only the mode-on state is set up here; when the mode is off, the layouts keep their initial
     * visibility from the layout file.
     */
    private void setupListeners() {
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            mBinding.layoutStatus.setVisibility(View.VISIBLE);
            mBinding.layoutPassword.setVisibility(View.GONE);
            mBinding.tvStatus.setText(getString(R.string.adoles_is_open));
            mBinding.btnSwitch.setText(getString(R.string.adoles_switch_close));
        }
        mBinding.inputPassword.setOnInputPassworEditListener(new InputEditViewLayout.OnInputPasswordEditListener() {
            @Override
            public void onPasswordInputChanged() {
                // The mismatch check applies only in the confirm step of the opening flow (mode
                // off, tvHint gone); in every other state any input change enables next. Example:
                // with a first entry of 1234, typing 1243 shows the toast and disables next, while
                // typing 1234 enables it.
                if (UserModel.get().getCacheLoginUserInfo() != null && !UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    if (mBinding.tvHint.getVisibility() == View.GONE) {
                        if (!firstPassword.equals(mBinding.inputPassword.getText().toString())) {
                            ToastUtils.show("前后密码不一致");
                            mBinding.btnNext.setEnabled(false);
                            return;
                        }
                    }
                }
                mBinding.btnNext.setEnabled(true);
            }
        });
        // Sends the title bar's back arrow through the same handleBack as the system back key.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //下一步或确定
            case R.id.btn_next:

                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    return;
                }

                // Disabled before any request so repeated taps do nothing. Only the input listener
                // enables it again, so after a failed request the user has to change the text.
                mBinding.btnNext.setEnabled(false);
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    // Mode on: the typed password goes straight to updateStatus(false) to close
                    // the mode.
                    submitPassword(false);
                } else {
                    if (mBinding.tvHint.getVisibility() == View.GONE) {
                        //确认密码
                        submitPassword(true);
                    } else {
                        //下一步
                        KeyBoardUtils.showKeyboard(mBinding.inputPassword);
                        mBinding.tvPasswordTitle.setText(getString(R.string.adoles_confirm_password));
                        mBinding.btnNext.setText(getString(R.string.adoles_confirm));
                        mBinding.tvHint.setVisibility(View.GONE);
                        // Keeps the first entry before the field is cleared. From here tvHint
                        // stays gone, so the next tap goes to submitPassword(true).
                        firstPassword = mBinding.inputPassword.getText().toString();
                        mBinding.inputPassword.clearText();
                    }
                }
                break;
            //切换/取消
            case R.id.btn_switch:

                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    return;
                }

                mBinding.btnNext.setEnabled(false);
                KeyBoardUtils.showKeyboard(mBinding.inputPassword);
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    // Mode on: closing needs a single password entry, which
                    // showConfirmPasswordStep prepares.
                    showConfirmPasswordStep();
                } else {
                    //设置密码
                    mBinding.tvPasswordTitle.setText(getString(R.string.adoles_set_password));
                    mBinding.btnNext.setText(getString(R.string.adoles_next));
                    // A visible tvHint marks the first entry step, so the next tap records
                    // firstPassword instead of submitting.
                    mBinding.tvHint.setVisibility(View.VISIBLE);
                    mBinding.layoutStatus.setVisibility(View.GONE);
                    mBinding.layoutPassword.setVisibility(View.VISIBLE);
                    mBinding.inputPassword.clearText();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 关闭青少年模式前确认密码
     */
    private void showConfirmPasswordStep() {
        // Marks that a closing check is under way; handleBack reads this flag, and only a
        // successful status update clears it.
        resetPending = true;

        mBinding.tvPasswordTitle.setText(getString(R.string.adoles_confirm_password));
        mBinding.btnNext.setText(getString(R.string.adoles_confirm));
        mBinding.tvHint.setVisibility(View.VISIBLE);
        mBinding.tvHint.setText(getString(R.string.adoles_forget));
        mBinding.layoutStatus.setVisibility(View.GONE);
        mBinding.layoutPassword.setVisibility(View.VISIBLE);

        mBinding.inputPassword.clearText();
    }

    /**
     * 提交密码
     */
    private void submitPassword(boolean resetPassword) {
        final String password = mBinding.inputPassword.getText().toString();
        // true is the opening flow: the password is first stored with resetPassword, and only if
        // that succeeds is the mode turned on with the same password. false skips straight to
        // updateStatus(false, password).
        if (resetPassword) {
            AdolesModel.get()
                    .resetPassword(EncryptUtils.encode(password))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            // The raw SingleObserver delivers an Object; the reset result is cast
                            // to String and used as the toast text.
                            onResetSuccess((String) o);
                        }

                        /**
                         * 密码设置成功
                         * @param msg
                         */
                        public void onResetSuccess(String msg) {
                            // resetPassword is always true on this path, so this call turns the
                            // mode on.
                            updateJuvenileStatus(resetPassword, password);
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        } else {
            updateJuvenileStatus(resetPassword, password);
        }
    }

    /**
     * True from showConfirmPasswordStep until a status update succeeds.
     */
    private boolean resetPending;

    /**
     * 开启/关闭青少年模式
     * @param juvenileStatus
     * @param password
     */
    private void updateJuvenileStatus(boolean juvenileStatus, String password) {
        KeyBoardUtils.hideKeyboard(this, mBinding.inputPassword);

        // The password is sent encoded by EncryptUtils.encode. bindUntilEvent(DESTROY) drops the
        // result if the activity is destroyed first. The keyboard above is hidden whatever the
        // outcome.
        AdolesModel.get()
                .updateStatus(juvenileStatus, EncryptUtils.encode(password))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onUpdateSuccess((String) o);
                    }

                    public void onUpdateSuccess(String o) {
                        // If the cached user has gone in the meantime, nothing is updated, neither
                        // resetPending nor the layouts.
                        if (UserModel.get().getCacheLoginUserInfo() == null) {
                            return;
                        }
                        resetPending = false;
                        if (juvenileStatus) {
                            // Updating the cached flag makes later clicks take the closing flow.
                            // The event tells EventBus subscribers the mode is now on.
                            UserModel.get().getCacheLoginUserInfo().setJuvenileStatus(true);
                            EventBus.getDefault().post(new AdolesModel2(true));
                            ToastUtils.show(getString(R.string.adoles_is_open));

                            mBinding.layoutStatus.setVisibility(View.VISIBLE);
                            mBinding.layoutPassword.setVisibility(View.GONE);
                            mBinding.tvStatus.setText(getString(R.string.adoles_is_open));
                            mBinding.btnSwitch.setText(getString(R.string.adoles_switch_close));
                        } else {
                            UserModel.get().getCacheLoginUserInfo().setJuvenileStatus(false);
                            mBinding.inputPassword.clearText();
                            // AdolesModel2(false) is the event that makes AdolesModelWarningDialog
                            // finish.
                            EventBus.getDefault().post(new AdolesModel2(false));
                            mBinding.layoutStatus.setVisibility(View.VISIBLE);
                            mBinding.layoutPassword.setVisibility(View.GONE);
                            mBinding.tvStatus.setText(getString(R.string.adoles_not_open));
                            mBinding.btnSwitch.setText(getString(R.string.adoles_switch_open));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the next button stays disabled until the password text
                        // changes.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    private void handleBack() {
        // From the status layout, back closes the screen.
        if (mBinding.layoutStatus.getVisibility() == View.VISIBLE) {
            finish();
        }

        // If a closing check is pending while the cached flag reads off, back returns to the
        // input-password step with next disabled. Otherwise it hides the keyboard, shows the
        // status layout and clears the typed text.
        if (resetPending && !UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            KeyBoardUtils.showKeyboard(mBinding.inputPassword);

            mBinding.btnNext.setEnabled(false);

            mBinding.tvPasswordTitle.setText(getString(R.string.adoles_input_password));
            mBinding.btnNext.setText(getString(R.string.adoles_next));
            mBinding.tvHint.setVisibility(View.VISIBLE);
            mBinding.layoutStatus.setVisibility(View.GONE);
            mBinding.layoutPassword.setVisibility(View.VISIBLE);
        } else {
            KeyBoardUtils.hideKeyboard(this, mBinding.inputPassword);
            mBinding.layoutStatus.setVisibility(View.VISIBLE);
            mBinding.layoutPassword.setVisibility(View.GONE);
            mBinding.inputPassword.clearText();
        }
    }
}
