/*
 * Contract for starting an Alipay top-up from an Activity for one product, with the SDK result map
 * emitted later.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import android.app.Activity;

import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Single;

import java.util.Map;

public interface IAliPayModel extends IModel {

    Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId);
}
