/*
 * Diamond-to-gold exchange screen. onCreate loads the wallet from the server and recomputes the
 * gold preview on every edit of the diamond field. The exchange button checks the amount, asks for
 * the payment password in a PasswordDialog and sends both to PayModel.exchangeGold. A successful
 * reply carries the new wallet, which replaces the shown balances and clears the input; a failure
 * only shows its message.
 */
package com.priderex.duanhun.ui.exchange.gold.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import java.util.Locale;

import static com.priderex.xchat_android_core.auth.AuthModel.DESAndBase64;

/**
 * 钻石兑换金币: 输入要兑换的钻石数, 输入支付密码后兑换, 显示兑换后的钻石与金币余额
 */
public class ExchangeGoldActivity extends BaseActivity {

    private TextView diamondBalanceText;
    private TextView goldBalanceText;
    private EditText diamondInput;
    private TextView goldResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBar("兑换金币");
        diamondBalanceText = findViewById(R.id.tv_diamond_balance);
        goldBalanceText = findViewById(R.id.tv_gold_balance);
        diamondInput = findViewById(R.id.et_diamond_num);
        goldResultText = findViewById(R.id.tv_gold_result);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
        diamondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showGoldResult();
            }
        });
        showGoldResult();
        loadWalletInfo();
    }

    @SuppressLint("CheckResult")
    private void loadWalletInfo() {
        // The no-cache strategy makes the balances come from the server, and bindToLifecycle
        // disposes the request with the activity.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid(), PayModel.CACHE_STRATEGY_NO_CACHE)
                .compose(bindToLifecycle())
                .subscribe(this::showWalletInfo, throwable -> toast(throwable.getMessage()));
    }

    private void showWalletInfo(WalletInfo walletInfo) {
        // Diamonds are shown with two decimals in the device locale, so 12.5 becomes "12.50".
        diamondBalanceText.setText(String.format(Locale.getDefault(), "%.2f", walletInfo.getDiamondNum()));
        goldBalanceText.setText(walletInfo.getGoldNum());
    }

    /**
     * 兑换比率来自初始化配置, 没有配置时按 1:1
     */
    private double exchangeGoldRate() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        // A missing config and a rate of zero or below both fall back to 1, so the preview never
        // multiplies by a non-positive rate.
        return initInfo == null || initInfo.getExchangeGoldRate() <= 0 ? 1 : initInfo.getExchangeGoldRate();
    }

    /**
     * 输入的钻石数, 未输入或不是整数时为 0
     */
    private int inputDiamondNum() {
        String text = diamondInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // Text that does not fit an int, such as "3000000000" or "1.5", throws and yields 0;
            // "-5" parses to -5, which the button's check rejects.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showGoldResult() {
        // The cast truncates toward zero: 15 diamonds at rate 0.7 give 10.5, shown as "10".
        goldResultText.setText(String.valueOf((long) (inputDiamondNum() * exchangeGoldRate())));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exchange) {
            // The amount is read once here, and the dialog's callback uses this value even if the
            // field is edited while the dialog is open.
            int diamondNum = inputDiamondNum();
            if (diamondNum <= 0) {
                toast("请输入兑换的钻石数");
                return;
            }
            PasswordDialog dialog = new PasswordDialog(this);
            dialog.setPasswordDialogListener(password -> exchange(diamondNum, password));
            dialog.show();
        }
    }

    @SuppressLint("CheckResult")
    private void exchange(int diamondNum, String password) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // The password passes through DESAndBase64 before it is sent; both result handlers dismiss
        // the progress dialog opened above.
        PayModel.get().exchangeGold(diamondNum, DESAndBase64(password))
                .compose(bindToLifecycle())
                .subscribe(this::onExchanged, this::onExchangeFailed);
    }

    private void onExchanged(WalletInfo walletInfo) {
        getDialogManager().dismissDialog();
        showWalletInfo(walletInfo);
        // Clearing the field fires the TextWatcher, which resets the gold preview to 0.
        diamondInput.setText("");
        toast("兑换成功");
    }

    private void onExchangeFailed(Throwable throwable) {
        getDialogManager().dismissDialog();
        toast(throwable.getMessage());
    }
}
