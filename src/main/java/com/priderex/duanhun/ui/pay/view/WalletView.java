/*
 * Callbacks for wallet data on a BaseView: one receives a WalletInfo and the other an error
 * message string.
 */
package com.priderex.duanhun.ui.pay.view;

import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_library.base.BaseView;

public interface WalletView extends BaseView {
    void onWalletInfo(WalletInfo walletInfo);

    void showWalletError(String message);
}
