/*
 * Base wallet presenter: refreshWalletInfo asks PayModel for the current user's wallet and passes
 * the result, or the error message, to the attached view. Subclasses reuse payApi, which the
 * constructor sets from PayModel.get().
 */
package com.priderex.duanhun.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.ui.pay.view.WalletView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

/**
 * 钱包: 查询当前用户的钱包, 结果交给界面的 onWalletInfo / showWalletError
 *
 * @param <V> 钱包界面
 */
public class PayPresenter<V extends WalletView> extends BaseMvpPresenter<V> {

    protected PayModel payApi;

    public PayPresenter() {
        payApi = PayModel.get();
    }

    /**
     * @param refresh true 时不用缓存, 从服务端重新查询
     */
    @SuppressLint("CheckResult")
    public void refreshWalletInfo(boolean refresh) {
        // false accepts a stale cached reply (MAX_STALE), and true forces a server query
        // (NO_CACHE).
        payApi.getWalletInfo(AuthModel.get().getCurrentUid(),
                refresh ? PayModel.CACHE_STRATEGY_NO_CACHE : PayModel.CACHE_STRATEGY_MAX_STALE)
                .compose(bindToLifecycle())
                .subscribe(this::onWalletInfo, this::onWalletError);
    }

    private void onWalletInfo(WalletInfo walletInfo) {
        // Results that arrive after the view is detached are dropped.
        if (getMvpView() != null) {
            getMvpView().onWalletInfo(walletInfo);
        }
    }

    private void onWalletError(Throwable throwable) {
        if (getMvpView() != null) {
            getMvpView().showWalletError(throwable.getMessage());
        }
    }
}
