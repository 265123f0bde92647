/*
 * Shows the user's diamond balance and bound payout account, and lists withdrawal products in a
 * three-column grid. initRecyclerView starts two independent loads, one for user info and one for
 * the product list, and their results fill the screen. Tapping a grid item sets selectedItem, and
 * refreshTips and updateWithdrawButton read it together with withdrawInfo to show the net amount
 * and to choose between the enabled and disabled withdraw buttons. The withdraw button checks that
 * an account is bound, asks for confirmation, then opens a password fragment. exchangeWithPassword
 * sends the request, and onExchangeSuccess writes the new balance back into withdrawInfo. A
 * RefreshInfo event reloads user info while the activity is registered with EventBus.
 */
package com.priderex.duanhun.ui.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.wallet.adapter.WithdrawJewelAdapter;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.password.PassWordFragment;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.LinearSpacingDecoration;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.priderex.xchat_android_library.utils.AmountFormatter;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import static com.priderex.xchat_android_core.auth.AuthModel.DESAndBase64;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty object so updateWithdrawButton and the click handlers can read it before
     * loadUserInfo returns; showWithdrawInfo replaces it with the server result.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo();
    private TextView diamondNumText;
    private FrameLayout bindAlipayLayout;
    private RelativeLayout bindSucceedLayout;
    private TextView alipayAccountText;
    private TextView alipayNameText;
    private RecyclerView recyclerView;
    private SuperTextView withdrawButton;
    private WithdrawJewelAdapter jewelAdapter;
    private SuperTextView withdrawUnButton;

    /**
     * The grid item last tapped, or null until the user taps one; only onJewelItemSelected sets
     * it, and the tips, button and exchange code read it.
     */
    public com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo selectedItem;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initTitleBar(getString(R.string.withdraw));
        findViews();
        initClickListeners();
        initRecyclerView();
        // Registered after the views are bound, so a RefreshInfo event can update them; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        int padding = DensityUtil.dpToPx(getApplicationContext(), 10.0F);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(padding, padding, true));
        jewelAdapter = new WithdrawJewelAdapter();
        jewelAdapter.setOnItemClickListener((adapter, view, position) -> onJewelItemSelected(adapter, view, position));
        recyclerView.setAdapter(jewelAdapter);
        //获取用户信息
        loadUserInfo();
        //获取提现列表
        loadWithdrawList();
    }

    /**
     * Marks only the tapped position as selected and clears every other item, so the grid keeps a
     * single selection; an empty adapter returns early and leaves selectedItem unchanged.
     */
    private void onJewelItemSelected(BaseQuickAdapter adapter, View view, int position) {
        List<WithdrwaListInfo> infoList = jewelAdapter.getData();
        if (CollectionUtils.isEmpty(infoList)) {
            return;
        }

        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            infoList.get(i).isSelected = (position == i);
        }
        jewelAdapter.notifyDataSetChanged();
        // The position comes from the adapter's click callback, so it indexes the same data list
        // that was just updated.
        selectedItem = infoList.get(position);

        refreshTips();
        updateWithdrawButton();
    }

    private void refreshTips() {
        if (selectedItem != null) {
            findViewById(R.id.ll_tips).setVisibility(View.VISIBLE);
            // The net amount is cashNum minus the item's tax; for example, cashNum 100 with tax 5
            // displays the formatted value of 95.
            double withdrawNumber = selectedItem.cashNum - selectedItem.getTax();
            String withdrawNum = AmountFormatter.format(withdrawNumber);
            ((TextView) findViewById(R.id.tv_withdraw_number)).setText(withdrawNum);
        } else {
            findViewById(R.id.ll_tips).setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    public void exchangeWithPassword(String password) {
        // Requires selectedItem to be set. The password is passed through DESAndBase64 before it
        // is sent, and bindToLifecycle ends the subscription along with this activity's lifecycle.
        WithdrawModel.get().requestExchange(AuthModel.get().getCurrentUid(), selectedItem.cashProdId, DESAndBase64(password))
                .compose(bindToLifecycle())
                .subscribe((exchangerInfo, throwable) -> onExchangeResult(exchangerInfo, throwable));

    }

    /**
     * There are three outcomes: success updates the balance, a NotRealNameYetException offers to
     * open the real-name page, and any other error is printed and its message toasted.
     */
    private void onExchangeResult(ExchangerInfo exchangerInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            onExchangeSuccess(exchangerInfo);
        } else if (throwable instanceof NotRealNameYetException) {
            NotRealNameYetException e = (NotRealNameYetException) throwable;
            getDialogManager().showTextOkCancelDialog(getString(R.string.tips_need_to_certification),
                    getString(R.string.go_to_certification), new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onConfirm() {
                            CommonWebViewActivity.start(WithdrawActivity.this, UriProvider.getMengshengRealNamePage());
                        }
                    });
        } else {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        }
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((withdrawInfo, throwable) -> onUserInfoResult(withdrawInfo, throwable));
    }

    /**
     * The parameter shadows the field; showWithdrawInfo is what stores it into this.withdrawInfo.
     */
    private void onUserInfoResult(WithdrawInfo withdrawInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            showWithdrawInfo(withdrawInfo);
        } else {
            toast(throwable.getMessage());
        }
    }

    public void showWithdrawInfo(WithdrawInfo info) {
        // A null result leaves the previous withdrawInfo and the views unchanged.
        if (info != null) {
            this.withdrawInfo = info;

            // Both an empty account and the literal text "null" count as unbound;
            // showExchangeDialog repeats the same test before allowing a withdrawal.
            if (TextUtils.isEmpty(info.alipayAccount) || info.alipayAccount.equals("null")) {
                //绑定支付宝
                bindAlipayLayout.setVisibility(View.VISIBLE);
                bindSucceedLayout.setVisibility(View.GONE);
            } else {
                //绑定成功
                bindAlipayLayout.setVisibility(View.GONE);
                bindSucceedLayout.setVisibility(View.VISIBLE);
                alipayAccountText.setText(info.alipayAccount);
                alipayNameText.setText(info.alipayAccountName);
            }

            // Re-evaluated here because the new info may change isNotBoundPhone and diamondNum,
            // which decide the button state.
            updateWithdrawButton();
            diamondNumText.setText(String.valueOf(info.diamondNum));
        }
    }

    /**
     * 获取提现列表
     */
    private void loadWithdrawList() {
        WithdrawModel.get().getWithdrawList()
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> onWithdrawListResult(list, throwable));
    }

    /**
     * The raw List is handed on as a list of WithdrwaListInfo for the adapter.
     */
    private void onWithdrawListResult(List list, Throwable throwable) throws Exception {
        if (throwable == null) {
            showWithdrawList(list);
        } else {
            toast("获取提现列表失败");
        }
    }

    public void showWithdrawList(List<WithdrwaListInfo> list) {
        // A null or empty list keeps whatever data the adapter already holds.
        if (list != null && list.size() > 0) {
            jewelAdapter.setNewData(list);
        }
    }

    /**
     * withdrawUnButton gets no listener here, so only the enabled button starts the exchange flow.
     */
    private void initClickListeners() {
        bindAlipayLayout.setOnClickListener(this);
        bindSucceedLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Binding and modifying open the same screen, and each passes the current withdrawInfo
            // serialized under the key "withdrawInfo".
            case R.id.rly_binder: {
                //绑定支付宝
                Intent accountIntent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                accountIntent.putExtras(bundle);
                startActivity(accountIntent);
            }
            break;
            case R.id.rly_binder_succeed: {
                //修改支付宝
                Intent modifyIntent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                modifyIntent.putExtras(bundle);
                startActivity(modifyIntent);
            }
            break;
            case R.id.btn_withdraw:
                showExchangeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The flow is to check the bound account, then show a confirmation naming the selected
     * product, then open the password fragment on confirm.
     */
    private void showExchangeDialog() {
        //支付宝是否绑定
        if (withdrawInfo == null || TextUtils.isEmpty(withdrawInfo.alipayAccount) || withdrawInfo.alipayAccount.equals("null")) {
            toast("请先绑定支付宝帐号");
        } else {
            getDialogManager().showConfirmCancelDialog(String.format("您将要兑换%s", selectedItem.getCashProdName()), true, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    // The confirmation dialog is dismissed before the password fragment is shown,
                    // so the two are not displayed together.
                    getDialogManager().dismissDialog();

                    if (selectedItem != null) {
                        PassWordFragment.newInstance(0L).show(getSupportFragmentManager(), "PassWordFragment");
                    } else {
                        toast("兑换失败");
                    }
                }
            });
        }
    }

    /**
     * 是否可以显示按钮并显示哪个按钮
     */
    private boolean updateWithdrawButton() {
        // When isNotBoundPhone is null or true, this returns false and leaves both buttons as they
        // are. Otherwise the balance is compared with the selected item: a balance of 500 against
        // an item needing 600 shows the disabled button, while 600 against 600 shows the enabled
        // one. Callers in this class ignore the returned value.
        if (withdrawInfo.isNotBoundPhone == null || withdrawInfo.isNotBoundPhone) {
            return false;
        } else {
            if (selectedItem != null) {
                if (withdrawInfo.diamondNum >= selectedItem.diamondNum) {
                    withdrawUnButton.setVisibility(View.GONE);
                    withdrawButton.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    withdrawUnButton.setVisibility(View.VISIBLE);
                    withdrawButton.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public void onExchangeSuccess(ExchangerInfo info) {
        if (info != null) {
            // Keeps the local balance in step with the server so updateWithdrawButton compares
            // against the new value without a reload; a null info changes nothing and shows no
            // toast.
            withdrawInfo.diamondNum = info.diamondNum;
            diamondNumText.setText(String.valueOf(info.diamondNum));
            toast("提现成功");
            updateWithdrawButton();
        }
    }

    private void findViews() {
        diamondNumText = (TextView) findViewById(R.id.tv_diamondNums);
        bindAlipayLayout = (FrameLayout) findViewById(R.id.rly_binder);
        bindSucceedLayout = (RelativeLayout) findViewById(R.id.rly_binder_succeed);
        alipayAccountText = (TextView) findViewById(R.id.tv_user_zhifubao);
        alipayNameText = (TextView) findViewById(R.id.tv_user_zhifubao_name);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        withdrawButton = (SuperTextView) findViewById(R.id.btn_withdraw);
        withdrawUnButton = (SuperTextView) findViewById(R.id.btn_withdraw_un);
    }

    /**
     * Sets up the title bar with a back arrow that finishes the activity and a text action that
     * opens the withdrawal rules page.
     */
    @Override
    public void initTitleBar(String title) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setDivider(null);
            titleBar.setTitleColor(getResources().getColor(R.color.white));
            titleBar.setSubTitleColor(getResources().getColor(R.color.text_tertiary));
            titleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        titleBar.addAction(new TitleBar.TextAction("提现规则") {
            @Override
            public void performAction(View view) {
                // The rules page address is built by appending a fixed path to
                // UriProvider.IM_SERVER_URL.
                CommonWebViewActivity.start(WithdrawActivity.this, UriProvider.IM_SERVER_URL + "/qm/modules/rules/withdraw.html");
            }
        });
    }

    /**
     * Delivered on the main thread because the reload ends in view updates; only user info is
     * reloaded, not the product list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        loadUserInfo();
    }

    /**
     * 生命周期 - destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
