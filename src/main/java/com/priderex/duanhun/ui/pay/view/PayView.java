/*
 * Callbacks a payment screen implements: beyond the wallet callbacks from WalletView, it receives
 * an error message, a UserInfo, a ChargeResultBean and a call to show the payment channel dialog.
 */
package com.priderex.duanhun.ui.pay.view;

import com.priderex.xchat_android_core.pay.bean.ChargeResultBean;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public interface PayView extends WalletView {

    void showError(String message);

    void onUserInfo(UserInfo userInfo);

    void onChargeResult(ChargeResultBean chargeResultBean);

    void showPayChannelDialog();
}
