/*
 * Screen for binding an Alipay account. It looks up its views, pre-fills account and name from a
 * WithdrawInfo extra, then attaches listeners. A shared TextWatcher keeps the bind button enabled
 * only while account, name and SMS code are all filled. The code button starts a countdown and
 * asks CodeModel to send an SMS to the logged-in user's phone. The bind button checks the name and
 * submits the three fields through WithdrawModel, and on success it posts a RefreshInfo event on
 * the default EventBus and finishes.
 */
package com.priderex.duanhun.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.VerifyCodeTimer;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.code.CodeType;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

//绑定支付宝
public class BinderAlipayActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText smsCodeEdit;
    private Button getCodeButton;
    private Button binderButton;
    private TextView tipText;

    /**
     * Replaced on each code request, and onDestroy cancels the latest one.
     */
    private VerifyCodeTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);

        initTitleBar("绑定支付宝");

        // Views must be looked up before loadExtraInfo and initListeners, which both use these
        // fields. Because the prefill runs before the watcher is attached, it does not change the
        // button's enabled state.
        initViews();

        loadExtraInfo();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initListeners() {
        getCodeButton.setOnClickListener(this::onGetCodeClick);

        binderButton.setOnClickListener(this::onBindClick);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for edits in any of the three fields, and the button is enabled only if
                // every field has at least one character.
                if (phoneEdit.getText() != null && phoneEdit.getText().length() > 0
                        && nameEdit.getText() != null && nameEdit.getText().length() > 0
                        && smsCodeEdit.getText() != null && smsCodeEdit.getText().length() > 0) {
                    binderButton.setEnabled(true);
                } else {
                    binderButton.setEnabled(false);
                }
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        smsCodeEdit.addTextChangedListener(textWatcher);
    }

    private void onGetCodeClick(View v) {
        // A 60 second countdown with one second ticks on the code button, started before the
        // request is made.
        countDownTimer = new VerifyCodeTimer(getCodeButton, 60000L, 1000L);
        countDownTimer.start();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        String phone = userInfo.getPhone();
        CodeModel.get()
                .sendCode(phone, CodeType.BIND_ALI)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String data) {
                        onCodeSent(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    // Helper on the anonymous observer, called only from onSuccess, and the
                    // returned data is not used.
                    public void onCodeSent(String data) {
                        showCodeSentTip();
                    }
                });
        // Clears the old tip straight away, and showCodeSentTip fills it once sending succeeds.
        tipText.setText("");
    }

    private void onBindClick(View v) {
        String name = nameEdit.getText().toString();
        // The name must be 1 to 6 characters, all in the range isChineseName accepts, so a
        // two-character Chinese name passes while "Tom" fails.
        if (TextUtils.isEmpty(name) || name.length() > 6 || !isChineseName(name)) {
            ToastUtils.show("请输入正确的真实姓名");
            return;
        }
        // doOnError shows the toast, and the empty error consumer in subscribe then absorbs the
        // error so RxJava does not report it as unhandled.
        WithdrawModel.get()
                .binderAlipay(phoneEdit.getText().toString(), name, smsCodeEdit.getText().toString())
                .doOnError(this::onBindError)
                .subscribe(this::onBindDone, e -> { });
    }

    private void onBindError(Throwable e) throws Exception {
        toast(e.getMessage());
    }

    private void onBindDone(String o) throws Exception {
        onBindSuccess();
    }

    //是否全部为汉字
    public boolean isChineseName(String str) {

        boolean flag = true;

        // Checks each char against the inclusive range 19968 to 40869 and stops at the first one
        // outside it. An empty string returns true, so callers check emptiness separately.
        for (int i = 0; i < str.length(); i++) {

            char ch = str.charAt(i);

            if (!(19968 <= ch && ch <= 40869)) {

                flag = false;

                break;

            }

        }

        return flag;

    }

    public void showCodeSentTip() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            try {
                // Shows the first three characters and everything from index 7 on, with the middle
                // masked, so "12345678901" gives "123****8901". Any substring exception leaves the
                // tip unchanged.
                tipText.setText("  短信验证码已发送至" + userInfo.getPhone().substring(0, 3) + "****" + userInfo.getPhone().substring(7) + "\n请注意查收");
            } catch (Exception e) {
            }
        }
    }

    public void onBindSuccess() {
        toast("绑定成功");
        // Posts RefreshInfo so subscribers to the default EventBus can reload before this screen
        // closes.
        EventBus.getDefault().post(new RefreshInfo());
        finish();
    }

    private TextWatcher textWatcher;

    private void loadExtraInfo() {
        Intent intent = getIntent();
        WithdrawInfo withdrawInfo = (WithdrawInfo) intent.getSerializableExtra("withdrawInfo");
        RedPacketInfo redPacketInfo = (RedPacketInfo) intent.getSerializableExtra("redPacketInfo");

        // Pre-fills only when a WithdrawInfo extra exists and its isNotBoundPhone flag is false,
        // and the caret goes after the account.
        if (withdrawInfo != null && !withdrawInfo.isNotBoundPhone) {
            if (withdrawInfo.alipayAccount != null) {
                phoneEdit.setText(withdrawInfo.alipayAccount);
                phoneEdit.setSelection(withdrawInfo.alipayAccount.length());
            }
            nameEdit.setText(withdrawInfo.alipayAccountName);
        }

    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nameEdit = (EditText) findViewById(R.id.et_name);
        smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
        // The SMS code input accepts at most 5 characters.
        smsCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        binderButton = (Button) findViewById(R.id.btn_binder);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }
}
