/*
 * Contract for starting a WeChat top-up, either through a mini program or through an app payment
 * driven by the given IWXAPI.
 */
package com.priderex.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.priderex.xchat_android_core.base.IModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Single;

public interface IWeChatPayModel extends IModel {

    Single<Boolean> requestWeChatPay(Activity activity, boolean isMiniProgram, String chargeProdId, IWXAPI api);

}
