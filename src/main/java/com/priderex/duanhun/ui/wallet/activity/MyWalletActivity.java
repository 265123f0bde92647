/*
 * Shows the wallet screen: the gold balance, a recharge entry and an earnings entry, with a title
 * bar action that opens the bill list. Each time the screen resumes, it asks the presenter to load
 * wallet data, and the result comes back through onWalletInfo or showWalletError. Clicks on the
 * three bound views go to the presenter's handleClick, which calls openPage back on this activity
 * to start the matching screen.
 */
package com.priderex.duanhun.ui.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.activities.TotalBillsActivity;
import com.priderex.duanhun.ui.income.activity.MyIncomeActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.wallet.view.MyWalletView;
import com.priderex.duanhun.ui.wallet.presenter.MyWalletPresenter;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;

@PresenterBinding(MyWalletPresenter.class)
public class MyWalletActivity extends BaseMvpActivity<MyWalletView, MyWalletPresenter> implements View.OnClickListener,
        MyWalletView {

    @BindView(R.id.tv_wallet_gold_num)
    TextView goldNumTextView;
    @BindView(R.id.tv_wanna_charge)
    TextView wannaChargeButton;
    @BindView(R.id.rl_my_wallet_earnings)
    RelativeLayout earningsLayout;
    @BindString(R.string.my_wallet)
    String titleBarContent;
    @BindString(R.string.bill_title)
    String billTitle;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Binding must run before initTitleBar and bindClickListeners, because the title string
        // and the clicked views are fields filled by this call.
        ButterKnife.bind(this);
        initTitleBar(titleBarContent);
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //进来就刷新获取数据
        getMvpPresenter().loadWalletInfo();
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setDivider(null);
            titleBar.setTitleColor(getResources().getColor(R.color.project_main_text_color));
            titleBar.setLeftImageResource(R.drawable.arrow_left_white);
            titleBar.setLeftClickListener(v -> onBackClicked(v));
        }

        // These calls sit outside the null check, so the layout must contain R.id.title_bar.
        titleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        titleBar.addAction(new TitleBar.TextAction(billTitle) {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(MyWalletActivity.this, TotalBillsActivity.class));
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void bindClickListeners() {
        goldNumTextView.setOnClickListener(this);
        wannaChargeButton.setOnClickListener(this);
        earningsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three listeners land here, and the view id alone decides the action in openPage.
        int id = v.getId();
        getMvpPresenter().handleClick(id);
    }

    @Override
    public void onWalletInfo(WalletInfo walletInfo) {
        // The balance string is shown as given, with no formatting.
        String goldNum = walletInfo.getGoldNum();
        goldNumTextView.setText(goldNum);
    }

    @Override
    public void showWalletError(String msg) {
        toast(msg);
        // After the message is shown, the balance falls back to 0.
        goldNumTextView.setText("0");
    }

    @Override
    public void openPage(int viewId) {
        // The balance view also sends its clicks here but has no case, so tapping it does nothing.
        switch (viewId) {
            //点击收益的时候进行的跳转
            case R.id.rl_my_wallet_earnings: {
                startActivity(new Intent(MyWalletActivity.this, MyIncomeActivity.class));
            }
            break;
            //点击充值的时候进行的跳转
            case R.id.tv_wanna_charge: {
                startActivity(new Intent(MyWalletActivity.this, ChargeActivity.class));
            }
            break;
        }
    }
}
