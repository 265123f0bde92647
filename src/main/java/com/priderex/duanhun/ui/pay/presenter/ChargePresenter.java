/*
 * Charge page presenter built on PayPresenter: it reloads the wallet without cache and fetches the
 * charge tiers for the Android channel. It hands the tiers, or the error message, to the PayView
 * and asks the view to open its pay channel dialog.
 */
package com.priderex.duanhun.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.priderex.duanhun.ui.pay.view.PayView;
import com.priderex.xchat_android_core.pay.bean.ChargeResultBean;

/**
 * 充值: 钱包余额, 充值档位, 选择支付渠道
 */
public class ChargePresenter extends PayPresenter<PayView> {

    /**
     * 充值档位的渠道类型 (安卓)
     */
    private static final int CHANNEL_TYPE_ANDROID = 1;

    /**
     * 每次进入页面都从服务端重新查询余额
     */
    public void loadWalletInfo() {
        refreshWalletInfo(true);
    }

    @SuppressLint("CheckResult")
    public void loadChargeList() {
        payApi.getChargeList(CHANNEL_TYPE_ANDROID)
                .compose(bindToLifecycle())
                .subscribe(this::onChargeList, this::onChargeListError);
    }

    private void onChargeList(ChargeResultBean result) {
        // The view may be detached when the reply arrives; the result is dropped in that case.
        if (getMvpView() != null) {
            getMvpView().onChargeResult(result);
        }
    }

    private void onChargeListError(Throwable throwable) {
        if (getMvpView() != null) {
            getMvpView().showError(throwable.getMessage());
        }
    }

    /**
     * 选好档位后由用户选择支付渠道, 支付在 PaymentActivity 中进行
     */
    public void requestCharge() {
        getMvpView().showPayChannelDialog();
    }
}
