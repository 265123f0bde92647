/*
 * Connects the wallet screen to the wallet loading inherited from PayPresenter and passes each
 * click id straight back to the view through openPage.
 */
package com.priderex.duanhun.ui.wallet.presenter;

import com.priderex.duanhun.ui.pay.presenter.PayPresenter;
import com.priderex.duanhun.ui.wallet.view.MyWalletView;

public class MyWalletPresenter extends PayPresenter<MyWalletView> {

    public void loadWalletInfo() {
        refreshWalletInfo(true);
    }

    public void handleClick(int id) {
        //获取页面要进行的操作并做出相应的跳转
        getMvpView().openPage(id);
    }
}
