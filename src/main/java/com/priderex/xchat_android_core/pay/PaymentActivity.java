/*
 * Shows a "loading" screen with no transition animation, starts a payment for one charge product
 * on the channel passed in, and hands the outcome back to the caller as a PaymentResult under
 * KEY_PAY_RESULT. start() puts the channel, product id and two extra values into the intent and
 * launches with REQUEST_CODE_PAY. onCreate reads them, registers this activity as the unified pay
 * plugin's listener, and picks a request method by channel. The "wx" and "alipay" paths first get
 * an order from AliPayModel.requestUmspayApply and then pass it to the plugin, whose answer
 * arrives in onResult. Most outcomes end in back(), which sets the result and finishes; open
 * RxJava subscriptions live in mCompositeDisposable until onDestroy.
 */
package com.priderex.xchat_android_core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayRequest;
import android.support.v4.content.ContextCompat;
import com.priderex.xchat_android_core.R;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.pay.bean.PaymentResult;
import com.priderex.xchat_android_core.pay.event.UMSWXCallBack;
import com.priderex.xchat_android_core.pay.model.alipay.AliPayModel;
import com.priderex.xchat_android_core.pay.model.alipay.AliPayResult;
import com.priderex.xchat_android_core.pay.view.IPaymentView;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PaymentActivity extends Activity implements UnifyPayListener, IPaymentView {

    private final static String TAG = "PaymentActivity1111";
    /**
     * Request code for startActivityForResult, so the caller can match the result in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PAY = 1000;//请求充值
    // 渠道名称
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";
    public static final String KEY_CHARGE_EXPAND_ONE = "key_charge_expandOne";
    public static final String KEY_CHARGE_EXPAND_TWO = "key_charge_expandTwo";

    /**
     * Extra under which a PaymentResult comes back. The result code is always RESULT_OK, so
     * callers must read this extra to tell success from failure.
     */
    public static final String KEY_PAY_RESULT = "key_pay_result";

    /**
     * Filled from the launch intent in onCreate. chargeExpandOne and chargeExpandTwo are passed
     * along unchanged to every AliPayModel request.
     */
    private String channel;
    private String chargeProdId;
    private String chargeExpandOne;
    private String chargeExpandTwo;
    //微信
    private IWXAPI api;

    /**
     * Created in onCreate and disposed in onDestroy, so callbacks from pending requests do not run
     * after the activity is gone.
     */
    protected CompositeDisposable mCompositeDisposable;


    public static void start(Activity context, String channel, String chargeProdId, String chargeExpandOne, String chargeExpandTwo) {
        // The uid lookups in requestUMSAliPay and requestUMSVX read mCurrentRoomInfo when the
        // source is by room. Switching to chargeSourceByOther when no room is open makes those
        // lookups use uid 0 instead.
        if (AliPayModel.get().chargeSource == AliPayModel.chargeSourceByRoom && AvRoomDataManager.get().mCurrentRoomInfo == null) {
            AliPayModel.get().chargeSource = AliPayModel.chargeSourceByOther;
        }
        Intent intent = new Intent(context, com.priderex.xchat_android_core.pay.PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_CHARGE_PRODUCT_ID, chargeProdId);
        intent.putExtra(KEY_CHARGE_EXPAND_ONE, chargeExpandOne);
        intent.putExtra(KEY_CHARGE_EXPAND_TWO, chargeExpandTwo);
        context.startActivityForResult(intent, REQUEST_CODE_PAY);
        // Paired with the call at the top of onCreate, so the screen switch shows no animation.
        context.overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the opening transition is turned off as soon as the
        // activity starts.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channel = getIntent().getStringExtra(KEY_CHANNEL);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);
            chargeExpandOne = getIntent().getStringExtra(KEY_CHARGE_EXPAND_ONE);
            chargeExpandTwo = getIntent().getStringExtra(KEY_CHARGE_EXPAND_TWO);
        }
        mCompositeDisposable = new CompositeDisposable();
        TextView tv = new TextView(this);
        tv.setText("加载中...");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv.setBackgroundColor(ContextCompat.getColor(this, R.color.color_black_000000_88_transparent));
        setContentView(tv);

        // 注册银联支付结果回调
        com.chinaums.pppay.unify.UnifyPayPlugin.getInstance(BasicConfig.INSTANCE.getAppContext()).setListener((UnifyPayListener) this);
        // With no channel no request is made. Channel values other than the three cases below also
        // start nothing.
        if (channel == null)
            return;
        switch (channel) {
            case "wx":
                requestUMSVX(this, chargeProdId);
                break;
            case "wx_mini":
                requestWeChatPay(this, true, chargeProdId, api);
                break;
            case "alipay":
                requestUMSAliPay(this, chargeProdId);
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // back() writes the result into getIntent(), so the newest intent has to be stored here
        // for that result to carry it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override protected void onDestroy() {
        // Clearing the listener stops the plugin, which lives in app scope, from calling onResult
        // on a destroyed activity.
        com.chinaums.pppay.unify.UnifyPayPlugin.getInstance(BasicConfig.INSTANCE.getAppContext()).setListener((UnifyPayListener) null);
        if (api != null)
            api.unregisterApp();
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("CheckResult")
    public void requestWeChatPay(Activity activity, boolean isMiniProgram, String chargeProdId, IWXAPI api) {
    }

    @SuppressLint("CheckResult")
    public void requestUMSAliPay(Activity activity, String chargeProdId) {
        // Uses the current room's uid when the charge comes from a room, and 0 otherwise. start()
        // has already set the source away from room if no room info exists.
        long uid = (AliPayModel.get().chargeSource == AliPayModel.chargeSourceByRoom) ? AvRoomDataManager.get().mCurrentRoomInfo.getUid() : 0;
        // The (value, throwable) callback gets exactly one non-null argument: the order data from
        // the server, or the error.
        Disposable subscribe = AliPayModel.get().requestUmspayApply( "ums_alipay", uid, chargeProdId, chargeExpandOne, chargeExpandTwo)
                .subscribe((payInfo, throwable) -> {
                    if (throwable == null) {
                        UnifyPayRequest paymentInfo = new UnifyPayRequest();
                        // 支付方式 02:支付宝
                        paymentInfo.payChannel = "02";
                        paymentInfo.payData = payInfo;
                        // Records "0" before the order is handed over, before the payment outcome is
                        // known. onResult, even when it comes at once, reports that outcome and closes
                        // the activity.
                        setResult(RESULT_OK, getIntent().putExtra(KEY_PAY_RESULT, new PaymentResult("0", "")));
                        com.chinaums.pppay.unify.UnifyPayPlugin.getInstance(BasicConfig.INSTANCE.getAppContext()).sendPayRequest(paymentInfo);
                    } else {
                        // A real-name error is returned to the caller with its own code and
                        // message and no fallback. Any other error retries through the direct
                        // Alipay request with the same product and extras.
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException exception = (NotRealNameYetException) throwable;
                            back(String.valueOf(exception.getCode()), exception.getMessage());
                        } else {
                            requestAliPay(activity,chargeProdId);
                        }
                    }
                });
        mCompositeDisposable.add(subscribe);

    }

    @SuppressLint("CheckResult")
    public void requestAliPay(Activity activity,String chargeProdId) {
        // The raw response is wrapped in AliPayResult and judged by its status. Errors other than
        // real-name go to getChargeOrOrderInfoFail, which returns code "-1".
        Disposable subscribe = AliPayModel.get().requestAliPay(activity, chargeProdId, chargeExpandOne, chargeExpandTwo).subscribe((response, throwable) -> {
            if (throwable == null) {
                requestAliPaySuccess(new AliPayResult(response));
            } else {
                if (throwable instanceof NotRealNameYetException) {
                    NotRealNameYetException exception = (NotRealNameYetException) throwable;
                    back(String.valueOf(exception.getCode()), exception.getMessage());
                } else {
                    throwable.printStackTrace();
                    getChargeOrOrderInfoFail(throwable.getMessage());
                }
            }
        });
        mCompositeDisposable.add(subscribe);
    }


    /**
     * 充值回调成功
     */
    @Override
    public void requestWeChatPaySuccess(boolean isMiniProgram) {
        // Finishes without setting a result, so the caller gets no KEY_PAY_RESULT extra from this
        // path.
        Log.e(TAG, "requestWeChatPaySuccess: " + isMiniProgram);
        finish();

    }





    /**
     * 充值失败回调
     *
     * @param msg
     */
    @Override
    public void getChargeOrOrderInfoFail(String msg) {
        // Shows the error text in a toast and then returns "-1" with the same message through
        // back().
        Toast.makeText(PaymentActivity.this, "发起充值失败" + msg, Toast.LENGTH_SHORT).show();
        back("-1",msg);
    }

    /**
     * 请求支付宝回调成功
     *
     * @param result
     */
    @Override
    public void requestAliPaySuccess(AliPayResult result) {
        result.getResult();// 同步返回需要验证的信息
        String resultStatus = result.getResultStatus();
        // resultStatusMap turns the status into display text. It gives null for a status it does
        // not know, and the default case below handles that.
        String toastMsg = result.resultStatusMap.get(resultStatus);

        switch (resultStatus) {
            // 判断resultStatus 为9000则代表支付成功
            case "9000": // 支付成功
                ToastUtils.showToast(toastMsg);
                break;
            default:
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                if (toastMsg != null) {
                    ToastUtils.showToast(toastMsg);
                } else {
                    ToastUtils.showToast("充值失败~");
                }
        }

        // The raw status goes back as the code, so success reaches the caller as "9000", not "0".
        // For example, an unknown status "1234" shows "充值失败~" and returns PaymentResult("1234",
        // null).
        back(resultStatus,toastMsg);
    }

    private void back(String code,String msg){
        // Reuses the launch intent, so the caller gets the original channel and product extras
        // along with the result.
        Intent intent =getIntent();
        intent.putExtra(KEY_PAY_RESULT,new PaymentResult(code,msg));
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 银联充值
     * @param chargeProdId
     */
    @SuppressLint("CheckResult")
    public void requestUMSVX(Activity activity, String chargeProdId) {
        long uid = (AliPayModel.get().chargeSource == AliPayModel.chargeSourceByRoom) ? AvRoomDataManager.get().mCurrentRoomInfo.getUid() : 0;
        Disposable subscribe = AliPayModel.get().requestUmspayApply( "ums_wx", uid, chargeProdId, chargeExpandOne, chargeExpandTwo)
                .subscribe((payInfo, throwable) -> {
                    if (throwable == null) {
                        UnifyPayRequest paymentInfo = new UnifyPayRequest();
                        // 支付方式 01:微信
                        paymentInfo.payChannel = "01";
                        paymentInfo.payData = payInfo;
                        // The order is sent, and then back("0", "") at once reports "0" and
                        // finishes. This path does not wait for the plugin's answer before
                        // closing.
                        com.chinaums.pppay.unify.UnifyPayPlugin.getInstance(BasicConfig.INSTANCE.getAppContext()).sendPayRequest(paymentInfo);
                        back("0", "");
                    } else {
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException exception = (NotRealNameYetException) throwable;
                            back(String.valueOf(exception.getCode()), exception.getMessage());
                        } else {
                            throwable.printStackTrace();
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        }
                    }
                });
        mCompositeDisposable.add(subscribe);
    }

    @Override
    public void onResult(String s, String msg) {
        Log.d(TAG, "s->" + s + "s1->" + msg);
        /**
         * 返回码
         *      0000	支付成功
         *      1003	用户手机未安装支付应用
         */
        if (s.equals("1003")) {
            Log.d(TAG, channel);
            Log.d(TAG, "s->" + s + "s1->" + msg);
            switch (channel) {
                case "alipay":
                    back("-1","手机当前未安装支付宝，请使用其它支付方式。");
                    EventBus.getDefault().post(new UMSWXCallBack("手机当前未安装支付宝，请使用其它支付方式。",false));
                    break;
                case "wx":
                    back("-1","手机当前未安装微信，请使用其它支付方式。");
                    EventBus.getDefault().post(new UMSWXCallBack("手机当前未安装微信，请使用其它支付方式。",false));
                    break;
            }

        } else {
            // "0000" maps to result code "0". Every other code except "1003" maps to "-1" with the
            // text "充值失败".
            if (s.equals("0000")) {
                back("0","");
                EventBus.getDefault().post(new UMSWXCallBack("充值成功",true));
            } else {
                back("-1","充值失败");
                EventBus.getDefault().post(new UMSWXCallBack("充值失败",true));
            }
        }
    }

}
