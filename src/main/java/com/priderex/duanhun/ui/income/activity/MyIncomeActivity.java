/*
 * Shows the current user's diamond balance and routes the charge, exchange and withdraw buttons,
 * plus a bills action in the title bar. Clicks go through the presenter, which calls back
 * onViewClick, where the cached login user decides which screen opens next. Charging has no
 * checks. Exchanging checks juvenile mode, phone binding and payment password locally. Withdrawing
 * asks the server whether a phone is bound, and the withdrawPending flag ties that click to the
 * later callbacks. The balance is reloaded on every resume.
 */
package com.priderex.duanhun.ui.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.activities.TotalBillsActivity;
import com.priderex.duanhun.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.priderex.duanhun.ui.income.presenter.IncomePresenter;
import com.priderex.duanhun.ui.income.view.IncomeView;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.withdraw.WithdrawActivity;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.Locale;

/**
 * 我的收入
 */
@PresenterBinding(presenter = IncomePresenter.class)
public class MyIncomeActivity extends BaseMvpActivity<IncomeView, IncomePresenter> implements View.OnClickListener, IncomeView {

    @BindView(R.id.tv_my_income_diamond_balance)
    TextView diamondBalanceTextView;
    @BindView(R.id.btn_my_income_exchange_gold)
    SuperTextView exchangeGoldButton;
    @BindView(R.id.btn_item_charge)
    SuperTextView btnItemCharge;
    @BindView(R.id.btn_my_income_withdraw)
    SuperTextView withdrawButton;
    @BindString(R.string.my_income)
    String titleContent;
    @BindString(R.string.bill_title)
    String billTitle;
    /**
     * Set only by the withdraw button. Both phone-check callbacks do nothing unless it is set, so
     * a result that did not follow a withdraw click is ignored.
     */
    private boolean withdrawPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // Binding must come first: initTitleBar uses titleContent, and setupListeners uses the
        // bound buttons and billTitle.
        ButterKnife.bind(this);
        initTitleBar(titleContent);
        // Must run after initTitleBar, because it adds an action to mTitleBar.
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the balance when the user comes back
        // from the charge, exchange or withdraw screens.
        getMvpPresenter().loadWalletInfo();
    }

    private void setupListeners() {
        diamondBalanceTextView.setOnClickListener(this);
        exchangeGoldButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        btnItemCharge.setOnClickListener(this);

        mTitleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        mTitleBar.addAction(new TitleBar.TextAction(billTitle) {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(MyIncomeActivity.this, TotalBillsActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each click makes a round trip through the presenter back to onViewClick with the same
        // id. The balance text is routed here too, but it matches no case, so clicking it does
        // nothing.
        getMvpPresenter().dispatchViewClick(v.getId());
    }

    @Override
    public void onWalletInfo(WalletInfo walletBalance) {
        Log.i("MyIncomeActivity", "setupUserWalletBalance: " + walletBalance);
        // Shows diamondNum with two decimals in the device locale. For example, 1234.5 shows as
        // "1234.50", or "1234,50" where the locale uses a decimal comma.
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(walletBalance.diamondNum)));
    }

    @Override
    public void showWalletError(String error) {
        toast(error);
        // After a failed load the balance falls back to "0".
        diamondBalanceTextView.setText("0");
    }

    @Override
    public void onViewClick(int id) {
        // Taken from the cache, not from the server. Exchange and withdraw stop silently when no
        // user is cached.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        switch (id) {
            case R.id.btn_item_charge:
                Intent intent = new Intent(MyIncomeActivity.this, ChargeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_my_income_exchange_gold:
                if (userInfo == null) return;
                if (userInfo.isJuvenileStatus()) {
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                // 如果未绑定手机号，需要先绑定
                if (userInfo.isBindPhone()) {
                    // Reached only when a phone is bound. Without a payment password,
                    // ModifyPwdActivity is launched with argument 3 instead of the exchange
                    // screen. The statistic event is logged only when the exchange screen actually
                    // opens.
                    if (userInfo.isBindPaymentPwd()) {
                        StatUtil.onEvent("my_coin_exchange_click", "我的D币_兑换D币");
                        startActivity(new Intent(this, ExchangeGoldActivity.class));
                    } else {
                        ModifyPwdActivity.launch(this, 3);
                    }
                } else {
                    startActivity(new Intent(MyIncomeActivity.this, BinderPhoneActivity.class));
                }
                break;
            case R.id.btn_my_income_withdraw:
                if (userInfo == null) return;
                if (userInfo.isJuvenileStatus()) {
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                StatUtil.onEvent("my_gift_account_withdraw_click", "我的D币_提现按钮");
                // Unlike exchange, withdraw asks the server about the phone binding. The flag
                // marks that the coming onPhoneBindChecked or onBindPhoneRequired answers this
                // click.
                withdrawPending = true;
                getMvpPresenter().checkPhoneBound();
                break;
        }
    }

    @Override
    public void onPhoneBindChecked() {
        // The flag is cleared before acting, so a repeated success callback does nothing.
        if (!withdrawPending) return;
        withdrawPending = false;

        // Re-reads the cached user. A bound phone with a payment password opens WithdrawActivity;
        // any other combination launches ModifyPwdActivity with argument 3.
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
            if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                // 已绑定可提现
                startActivity(new Intent(MyIncomeActivity.this, WithdrawActivity.class));
            } else {
                ModifyPwdActivity.launch(this, 3);
            }
        } else {
            ModifyPwdActivity.launch(this, 3);
        }
    }

    @Override
    public void onBindPhoneRequired(String msg) {
        // Called for both a non-success server result and a failed request. Unlike
        // onPhoneBindChecked, it leaves withdrawPending set.
        if (!withdrawPending) return;
        startActivity(new Intent(MyIncomeActivity.this, BinderPhoneActivity.class));
    }
}
