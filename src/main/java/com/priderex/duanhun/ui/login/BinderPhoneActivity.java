/*
 * Binds a phone number to the logged-in account using an SMS code. The get-code button validates
 * the number, starts a countdown on itself and asks the server to send a code. The bind button
 * submits the number and code, refreshes the current user's info on success and closes the screen.
 * Leaving through the back key or the title bar's left action logs the user out before finishing,
 * and the countdown is cancelled when the activity is destroyed.
 */
package com.priderex.duanhun.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.code.CodeType;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;

public class BinderPhoneActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private Button getCodeButton;
    private Button bindButton;

    private VerifyCodeTimer countDownTimer;

    /**
     * Shared by all callers of start, and updated only when a launch happens. Calls at t=0 and
     * t=600 ms open one screen; a third call at t=1200 ms opens another.
     */
    private static long lastClickTime;

    public static void start(Context context) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            context.startActivity(new Intent(context, BinderPhoneActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        initTitleBar("绑定手机号码");
        initViews();
        initEmpty();
        setupListeners();
    }

    private void initViews() {
        phoneEdit = this.findViewById(R.id.et_phone);
        smsCodeEdit = this.findViewById(R.id.et_smscode);
        getCodeButton = this.findViewById(R.id.btn_get_code);
        bindButton = this.findViewById(R.id.btn_binder);

    }

    private void initEmpty() {
    }

    private void setupListeners() {
        // 获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                Number number = null;
                try {
                    // Only a digits-only string is parsed, so "138-0000" gets a null number
                    // without an exception. A parse failure is logged and also leaves number null.
                    number = phone.matches("\\d+") ? NumberFormat.getIntegerInstance().parse(phone) : null;
                } catch (Exception e) {
                    Log.e("bind phone", e.getMessage(), e);
                }

                // Accepts exactly 11 digits whose int value is not zero. For example, "12345"
                // fails the length test and "abc" fails the number test, and both show the same
                // toast.
                if (number == null || number.intValue() == 0 || phone.length() != 11) {
                    Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The countdown is built with 60 * 1000 and 1000 and starts before the request, so
                // it runs whether or not the code is sent. onDestroy cancels it.
                countDownTimer = new VerifyCodeTimer(getCodeButton, 60 * 1000, 1000);
                countDownTimer.start();

                CodeModel.get()
                        .sendCode(phone, CodeType.BIND_PHONE)
                        .compose(bindToLifecycle())
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String s) {
                                // The server's success text is shown as a toast, just as an error
                                // message is.
                                toast(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }
        });

        // 绑定
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is dismissed in both onSuccess and onError, so every outcome
                // closes it.
                getDialogManager().showProgressDialog(BinderPhoneActivity.this, "正在绑定请稍后...");
                // The phone and code are sent as typed. The request is tied to DESTROY, so its
                // callbacks stop once the activity is destroyed.
                AuthModel.get()
                        .bindPhone(phoneEdit.getText().toString(), smsCodeEdit.getText().toString(), null)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSuccess(s -> {
                            // Runs before the subscriber's onSuccess. The user refresh is a
                            // separate subscription, so closing the screen does not wait for it.
                            refreshUserInfo(s);
                        })
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String s) {
                                onBindSucceeded(s);
                            }

                            protected void onBindSucceeded(String s) {
                                getDialogManager().dismissDialog();
                                toast("绑定成功");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                toast(e.getMessage());
                            }
                        });
            }

            // Fetches the current user's info again after binding. The result is not used here,
            // and a failure is only logged.
            private void refreshUserInfo(String s) throws Exception {
                UserModel.get().updateCurrentUserInfo().subscribe(info -> {
                }, e -> Log.e("bind phone", "refresh user info failed", e));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs out and finishes through onLeftClickListener, and then the default key
        // handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftClickListener();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeftClickListener() {
        // The logout is fire-and-forget; finish does not wait for it.
        AuthModel.get().logout().subscribe();
        finish();
    }

    @Override
    protected void onDestroy() {
        // countDownTimer stays null until the first valid get-code click.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
