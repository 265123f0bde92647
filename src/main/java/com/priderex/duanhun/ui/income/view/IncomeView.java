package com.priderex.duanhun.ui.income.view;

import com.priderex.duanhun.ui.pay.view.WalletView;

/**
 * Income screen view: adds phone-binding check results and click forwarding to the wallet
 * callbacks.
 */
public interface IncomeView extends WalletView {

    /**
     * 需要绑定手机号
     */
    void onBindPhoneRequired(String msg);

    /**
     * 已经绑定手机号
     */
    void onPhoneBindChecked();

    /**
     * 点击回调
     *
     * @param id view id
     */
    void onViewClick(int id);
}
