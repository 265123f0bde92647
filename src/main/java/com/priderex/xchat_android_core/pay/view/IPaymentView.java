package com.priderex.xchat_android_core.pay.view;

import com.priderex.xchat_android_core.pay.model.alipay.AliPayResult;

/**
 * The screen that starts a payment and hears how it went.
 */
public interface IPaymentView {

    /**
     * The WeChat payment (or mini program) was started.
     */
    void requestWeChatPaySuccess(boolean isMiniProgram);

    /**
     * The charge order could not be had or the payment could not be started.
     */
    void getChargeOrOrderInfoFail(String msg);

    /**
     * Alipay answered the payment with this result.
     */
    void requestAliPaySuccess(AliPayResult result);
}
