/*
 * Starts Alipay and UMS top-ups through a single lazily created instance, obtained with get(),
 * that owns one Retrofit API proxy. For Alipay, requestAliPay asks the server to create an order,
 * hands the returned order string to the Alipay SDK, and emits the SDK's raw result map. For UMS,
 * requestUmspayApply posts the channel, product and room, and turns the returned data into a JSON
 * string for the chosen channel. Both methods map the "not real-named" server code to
 * NotRealNameYetException, so callers can tell it apart from other failures. Both also pass
 * through RxHelper.handleSchedulers() before they return.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.utils.net.ServerException;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class AliPayModel extends BaseModel {

    /**
     * The three chargeSource values match the 1 = room, 2 = other, 3 = extension codes the UMS
     * endpoint expects.
     */
    public static final int chargeSourceByRoom = 0x01;
    public static final int chargeSourceByOther = 0x02;
    public static final int chargeSourceByExpand = 0x03;    // 拓展

    /**
     * This is mutable state on the shared instance, and requestUmspayApply reads it at call time.
     * A caller must set it before calling, and it is never reset, so a value set for a room top-up
     * stays in place for every later UMS request until someone changes it.
     */
    public int chargeSource = chargeSourceByOther;


    /**
     * Retrofit interface that RxNet turns into the api field. Every parameter is sent as a query
     * string on a POST.
     */
    interface Api {
        /**
         * 请求服务端,获取订单结果
         *
         * @param uid          用户id
         * @param chargeProdId 充值产品ID
         * @param payChannel   支付渠道：alipay | wx
         * @param clientIp     终端ip
         * @param ticket       登陆票据
         * @return 返回订单结果
         */
        @POST("/charge/pay/apply")
        Single<ServiceResult<String>> requestAilPayOrder(@Query("uid") String uid,
                                                         @Query("chargeProdId") String chargeProdId,
                                                         @Query("payChannel") String payChannel,
                                                         @Query("clientIp") String clientIp,
                                                         @Query("ticket") String ticket,
                                                         @Query("expandOne") String expandOne,
                                                         @Query("expandTwo") String expandTwo);

        /**
         * ums支付
         *
         * @param payChannel   支付渠道 （ums_wx=微信 ，ums_alipay=阿里）
         * @param chargeSource 1=房间支付、2=其他、3=拓展
         * @param roomUid      房间 uid
         * @param chargeProdId 支付产品 id
         * @param expandOne    拓展字段1
         * @param expandTwo    拓展字段2
         */
        @POST("/charge/umspay/apply")
        Single<ServiceResult<Object>> requestUmspayApply(
                @Query("payChannel") String payChannel,
                @Query("chargeSource") int chargeSource,
                @Query("roomUid") long roomUid,
                @Query("chargeProdId") String chargeProdId,
                @Query("expandOne") String expandOne,
                @Query("expandTwo") String expandTwo);

    }

    private static final String TAG = "AliPayModel";
    /**
     * Created once along with the instance, so every request shares the same proxy.
     */
    private final Api api = RxNet.create(Api.class);

    private AliPayModel() {

    }

    /**
     * The nested holder class builds the instance the first time get() runs, and class
     * initialisation makes that creation happen only once.
     */
    public static AliPayModel get() {
        return AliPayModel.Helper.INSTANCE;
    }

    private static final class Helper {
        public static final AliPayModel INSTANCE = new AliPayModel();
    }


    /**
     * alipay 充值
     *
     * @param activity      activity
     * @param chargeProdId  产品id
     * @param expandOne     扩展字段1
     * @param expandTwo     扩展字段2
     */
    public Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId, String expandOne, String expandTwo) {
        //返回服务端的支付订单信息后再调起支付
        return api.requestAilPayOrder(String.valueOf(AuthModel.get().getCurrentUid()),
                chargeProdId, "alipay",
                NetworkUtils.getIpAddress(activity), AuthModel.get().getTicket(), expandOne, expandTwo)
                .flatMap(new Function<ServiceResult, SingleSource<Map<String, String>>>() {
                    // The raw ServiceResult type means getData() comes back as Object. It is cast
                    // to String because the Alipay SDK takes the order string as-is.
                    @Override
                    public SingleSource<Map<String, String>> apply(ServiceResult result) throws Exception {
                        if (result == null) {
                            // A null response becomes an error that has no message.
                            return Single.error(new Throwable());
                        }
                        if (result.isSuccess()) {
                            //安卓 SDK 只需要将订单标识(orderSign) 传入SDK 快捷支付
                            PayTask alipay = new PayTask(activity);
                            // payV2 runs the Alipay checkout with the server-signed order string.
                            // The second argument asks the SDK to show its loading UI. The
                            // returned map, with keys such as resultStatus, memo and result, is
                            // what AliPayResult parses.
                            Map<String, String> map = alipay.payV2((String) result.getData(), true);
                            Log.e(TAG, "requestAliPay: alipay result map: " + map);
                            return Single.just(map);
                        } else if (result.getCode() == PayModel.NOT_REAL_NAME_BEFORE_CHARGING) {
                            // This is kept separate from the generic failure so subscribers can
                            // route the user to real-name verification instead of showing a plain
                            // error.
                            return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 请求 ums 支付
     *
     * @param payChannel   支付渠道 （ums_wx=微信 ，ums_alipay=阿里）
     * @param roomUid      房间 uid
     * @param chargeProdId 充值的id
     * @param expandOne    拓展字段1
     * @param expandTwo    拓展字段2
     */
    public Single<String> requestUmspayApply(String payChannel, long roomUid, String chargeProdId, String expandOne, String expandTwo) {
        // Unlike requestAliPay, this request sends neither uid nor ticket in the query. It also
        // sends the current chargeSource field rather than a parameter.
        return api.requestUmspayApply(payChannel, chargeSource, roomUid, chargeProdId, expandOne, expandTwo)
                .map(new Function<ServiceResult<Object>, String>() {
                    @Override
                    public String apply(ServiceResult<Object> serviceResult) throws Exception {
                        // Success is decided by code 200 here, not by isSuccess() as in
                        // requestAliPay.
                        if (serviceResult.getCode() == 200) {
                            Object result = serviceResult.getData();
                            if (UMSPayChannel.UMS_WX.equals(payChannel)) {
                                // The Object data is serialised and parsed back so fastjson can
                                // read it as a map, and only the appPayRequest value is returned.
                                // For example, data
                                // {"appPayRequest":{"qrCode":"q"},"merOrderId":"m"} yields
                                // {"qrCode":"q"}.
                                return JSONObject.toJSONString(JSONObject.parseObject(JSONObject.toJSONString(result)).get("appPayRequest"));
                            } else {
                                // Every other channel, ums_alipay included, gets the whole data
                                // object as a JSON string.
                                return JSONObject.toJSONString(result);
                            }
                        } else if (PayModel.NOT_REAL_NAME_BEFORE_CHARGING == serviceResult.getCode()) {
                            throw new com.priderex.xchat_android_core.pay.bean.NotRealNameYetException(serviceResult.getMessage(), serviceResult.getCode());
                        } else {
                            // Any other code becomes a ServerException that keeps the server's
                            // message and code.
                            throw new ServerException(serviceResult.getMessage(), serviceResult.getCode());
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }
}
