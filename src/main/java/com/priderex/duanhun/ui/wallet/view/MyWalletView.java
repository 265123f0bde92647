/*
 * Wallet view contract that adds a callback for opening the page tied to a clicked view id.
 */
package com.priderex.duanhun.ui.wallet.view;

import com.priderex.duanhun.ui.pay.view.WalletView;

public interface MyWalletView extends WalletView {

    void openPage(int viewId);
}
