/*
 * Backs the income screen with two server calls: loading the wallet and checking whether the
 * current user has a bound phone. Wallet results go to onWalletInfo or showWalletError. The phone
 * check ends in onPhoneBindChecked on a successful result and in onBindPhoneRequired on any
 * failure. dispatchViewClick passes clicks straight back to the view. Both requests are tied to
 * the presenter's lifecycle.
 */
package com.priderex.duanhun.ui.income.presenter;

import android.annotation.SuppressLint;

import com.priderex.duanhun.ui.home.bindphone.BindPhoneModel;
import com.priderex.duanhun.ui.income.view.IncomeView;
import com.priderex.duanhun.ui.pay.presenter.PayPresenter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的收入
 */
public class IncomePresenter extends PayPresenter<IncomeView> {

    /**
     * Created once in the constructor and used only by checkPhoneBound.
     */
    private BindPhoneModel bindApi;

    public IncomePresenter() {
        bindApi = new BindPhoneModel();
    }

    @SuppressLint("CheckResult")
    public void loadWalletInfo() {
        // Network work runs on the io scheduler and results arrive on the main thread, where both
        // outcomes update views. A null result and any error show the same "请求错误" (request error)
        // message.
        payApi.getWalletInfo(AuthModel.get().getCurrentUid(), "no-cache")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWalletLoaded, e -> getMvpView().showWalletError("请求错误"));
    }

    private void onWalletLoaded(WalletInfo info) throws Exception {
        if (info != null){
            getMvpView().onWalletInfo(info);
        }else {
            getMvpView().showWalletError("请求错误");
        }
    }

    public void dispatchViewClick(int id){
        getMvpView().onViewClick(id);
    }

    @SuppressLint("CheckResult")
    public void checkPhoneBound(){
        // doOnError reports every failure to the view as onBindPhoneRequired. The empty error
        // handler in subscribe then keeps RxJava from treating the already reported error as
        // unhandled.
        bindApi.getApi().checkBindPhone(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult, SingleSource<String>>) IncomePresenter::toBindResult)
                .compose(bindToLifecycle())
                .doOnError(this::onBindCheckError)
                .subscribe(this::onPhoneBoundResult, e -> { });
    }

    /**
     * Turns a server result into a value or an error. Success becomes the "请求成功" string; anything
     * else becomes an error carrying the server message. Because of this, both a non-success
     * result and a network failure reach doOnError.
     */
    private static SingleSource<String> toBindResult(ServiceResult serviceResult) throws Exception {
        if (serviceResult.isSuccess()) {
            return Single.just("请求成功");
        }
        return Single.error(new Throwable(serviceResult.getMessage()));
    }

    private void onBindCheckError(Throwable e) throws Exception {
        getMvpView().onBindPhoneRequired("请求错误");
    }

    private void onPhoneBoundResult(String value) throws Exception {
        LogUtil.e("hasBindPhone");
        if (value != null){
            getMvpView().onPhoneBindChecked();
        }else {
            getMvpView().onBindPhoneRequired("请求错误");
        }
    }
}
