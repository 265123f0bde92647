/*
 * Starts WeChat top-ups through a single instance obtained with get(). The mini-program path
 * builds a launch request from the cached user and the product, and it never contacts the server.
 * The app-pay path asks the server for a signed prepay order. It then fills a PayReq from that
 * order and sends it through the caller's IWXAPI. In both paths the emitted Boolean is sendReq's
 * return value, so it shows whether WeChat accepted the request, not whether the payment went
 * through. Server failures become NotRealNameYetException or a plain Throwable with the server's
 * message.
 */
package com.priderex.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class WeChatPayModel extends BaseModel implements IWeChatPayModel {

    /**
     * These codes are the keys of statusMap. Codes outside these three have no message.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_CANCEL = -2;

    /**
     * A public, mutable static map filled once when the class loads.
     */
    public static Map<Integer, String> statusMap;

    static {
        statusMap = new HashMap<>();
        statusMap.put(CODE_SUCCESS, "充值成功");
        statusMap.put(CODE_ERROR, "~充值失败~");
        statusMap.put(CODE_CANCEL, "充值取消");
    }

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
        Single<ServiceResult<WeChatAppParam>> requestWeChatPayOrder(@Query("uid") String uid,
                                                                    @Query("chargeProdId") String chargeProdId,
                                                                    @Query("payChannel") String payChannel,
                                                                    @Query("clientIp") String clientIp,
                                                                    @Query("ticket") String ticket);
    }

    private WeChatPayModel() {

    }

    public static WeChatPayModel get() {
        return WeChatPayModel.Helper.INSTANCE;
    }

    private static final class Helper {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();
    }

    private WeChatPayModel.Api api = RxNet.create(WeChatPayModel.Api.class);

    /**
     * 微信充值
     *
     * @param activity     activity
     * @param chargeProdId 充值产品ID
     * @return 返回结果
     */
    @Override
    public Single<Boolean> requestWeChatPay(Activity activity, boolean isMiniProgram, String chargeProdId, IWXAPI api) {
        // This branch returns at once with Single.just, so the scheduler transformer at the end is
        // not applied here.
        if (isMiniProgram) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "gh_xxxxxxxxxxxx";
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            // When no login user is cached, the number 0 is put into the path in place of the
            // user's number.
            req.path = UriProvider.getWechatMiniPayPath(String.valueOf(cacheLoginUserInfo != null ? cacheLoginUserInfo.getErbanNo() : 0), chargeProdId);
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; //正式版
            // Here api is the IWXAPI parameter, not the Retrofit field.
            boolean result = api.sendReq(req);
            return Single.just(result);
        }
        // The IWXAPI parameter named api shadows the Retrofit field, so the field has to be
        // reached through this.api. Inside the lambda below, a bare api still means the IWXAPI.
        return this.api.requestWeChatPayOrder(String.valueOf(AuthModel.get().getCurrentUid()),
                chargeProdId, "wx", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult<WeChatAppParam>, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(ServiceResult<WeChatAppParam> result) throws Exception {
                        if (result == null) {
                            return Single.error(new Throwable());
                        }
                        if (result.isSuccess()) {
                            // Switches the JVM-wide default time zone to GMT+8 while the request
                            // is built and sent. This affects every thread in the process during
                            // that time.
                            TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
                            TimeZone previousTimeZone = TimeZone.getDefault();
                            TimeZone.setDefault(timeZone);

                            WeChatAppParam data = result.getData();
                            // Registers the app with WeChat only when the server supplied an
                            // appId. Otherwise the request goes out with whatever registration the
                            // IWXAPI already has.
                            if (!StringUtil.isEmpty(data.getAppId())) {
                                api.registerApp(data.getAppId());
                            }
                            PayReq request = new PayReq();
                            request.appId = data.getAppId();
                            request.partnerId = data.getPartnerId();
                            request.prepayId = data.getPrepayId();
                            request.packageValue = data.getPackageValue();
                            request.nonceStr = data.getNonceStr();
                            request.timeStamp = data.getTimestamp();
                            request.sign = data.getSign();
                            // All seven PayReq fields are copied unchanged from the server's
                            // signed order. Changing any of them locally would stop the signature
                            // matching.
                            boolean success = api.sendReq(request);
                            // Restores the default time zone captured before the swap, once the
                            // request has been sent.
                            TimeZone.setDefault(previousTimeZone);
                            return Single.just(success);
                        } else if (result.getCode() == PayModel.NOT_REAL_NAME_BEFORE_CHARGING) {
                            // Mirrors AliPayModel, so callers can handle the real-name requirement
                            // the same way for both payment types.
                            return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<Boolean>handleSchedulers());
    }
}
