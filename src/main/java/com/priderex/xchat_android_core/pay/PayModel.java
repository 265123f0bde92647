/*
 * Keeps the current user's wallet in one cached WalletInfo and exposes wallet, charge, redeem,
 * exchange and SMS requests as RxJava Singles over a Retrofit Api. The constructor registers on
 * EventBus, so a LoginEvent triggers an uncached wallet fetch. It also subscribes to NetEase
 * custom notifications, which can replace the wallet or publish message-centre counters. Server
 * results from getWalletInfo, requestCDKeyCharge and exchangeGold overwrite the cache, while
 * minusGold and decreaseLocalGold edit it in place without a request. Most writers then post
 * UpdateWalletInfoEvent or a room event, so listeners re-read getCurrentWalletInfo.
 */
package com.priderex.xchat_android_core.pay;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.ChargeListResult;
import com.priderex.xchat_android_core.bean.response.result.WalletInfoResult;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.bean.ChargeResultBean;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.priderex.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 支付 Model层|业务获取层
 */

public class PayModel extends BaseModel implements IPayModel {
    public static final String TAG = "PayModel";

    /**
     * Both constants are sent verbatim as the Cache-Control header of getMyWallet. Every caller in
     * this class passes no-cache.
     */
    public static final String CACHE_STRATEGY_MAX_STALE = "max-stale";
    public static final String CACHE_STRATEGY_NO_CACHE = "no-cache";
    public static final int NOT_REAL_NAME_BEFORE_CHARGING = 10108;

    /**
     * The single shared cache, null until the first fetch, notification, redeem or exchange fills
     * it. Setters replace the reference, and the gold-deduction methods mutate the object it
     * points to.
     */
    private WalletInfo walletInfo;

    private Api api;

    private PayModel() {
        api = RxNet.create(Api.class);
        // Registration is what delivers LoginEvent to onLoginEvent. Since the instance is a
        // process-wide singleton, it is never unregistered.
        EventBus.getDefault().register(this);

        // Passing true registers the observer. Every notification's content is parsed with
        // fastjson and handed to onReceivedCustomNotification, which reads only the first, second
        // and data fields.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                Log.d("新版钱包","充值返回数据"+customNotification.getContent());
                String content = customNotification.getContent();
                JSONObject jsonObject = JSONObject.parseObject(customNotification.getContent());
                Log.d("新版钱包","充值返回数据"+jsonObject.toJSONString());
                onReceivedCustomNotification(jsonObject);
            }
        }, true);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE, and with it the Api, EventBus and NIM registrations,
     * once and lazily on the first call to get().
     */
    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }

    public static PayModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    /**
     * goldNum is stored as a string, so it is parsed to double first. The deduction happens only
     * if the balance is positive and covers the amount. For example, a balance of 100 minus 30
     * stores "70.0" and posts UpdateWalletInfoEvent, while minus 150 changes nothing and posts
     * nothing.
     */
    @Override
    public void minusGold(float gold) {
        if (walletInfo != null) {
            double oldGoldNum = Double.parseDouble(walletInfo.getGoldNum());
            if (oldGoldNum > 0 && oldGoldNum >= gold) {
                double newGoldNum = oldGoldNum - gold;
                walletInfo.setGoldNum(newGoldNum + "");
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }
    }

    @Override
    public void requestChargeOrOrderInfo() {

    }

    /**
     * Replaces the cache without posting any event, so listeners are not told about the change.
     */
    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }


    /**
     * Refreshes the wallet after login.
     *
     * @param loginEvent loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // The result is cached by the doOnSuccess inside getWalletInfo, so the success consumer is
        // empty. A failure is only logged.
        getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE).subscribe(info -> {
        }, throwable -> Log.e(TAG, "getWalletInfo failed", throwable));
    }

    public void onRecieveGiftKnapMsg() {
    }

    /**
     * getIntValue yields 0 for a missing key, so messages lacking first or second are dropped.
     * first 5 with any positive second replaces the wallet, first 39 with second 391 publishes
     * counters, and every other pair is ignored.
     */
    private void onReceivedCustomNotification(JSONObject jsonObject) {
        int first = jsonObject.getIntValue("first");
        int second = jsonObject.getIntValue("second");
        if (first > 0 && second > 0) {
            if (first == 5) {
                JSONObject data = (JSONObject)jsonObject.get("data");
                // The wallet is rebuilt from scratch from the notification payload rather than
                // merged into the cached one, so fields not read here keep their defaults.
                WalletInfo walletInfo = new WalletInfo();
                walletInfo.setUid(data.getLong("uid"));
                walletInfo.setDepositNum(data.getIntValue("depositNum"));
                walletInfo.setDiamondNum(data.getLong("diamondNum"));
                walletInfo.setGoldNum(data.getString("goldNum"));
                walletInfo.nobleGoldNum = data.getDoubleValue("nobleGoldNum");
                walletInfo.chargeGoldNum = data.getDoubleValue("chargeGoldNum");
                this.walletInfo = walletInfo;
                //更新钱包缓存数据
                setWalletInfo(walletInfo);
                //刷新房间钱包
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(37).setWalletInfo(walletInfo));

                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            } else if (first == 39 && second == 391) {   //消息中心数据
                JSONObject data = (JSONObject)jsonObject.get("data");
                MsgCounter msgCounter = new MsgCounter();
                msgCounter.setUid(data.getLong("uid"));
                msgCounter.setAtCount(data.getIntValue("atCount"));
                msgCounter.setCommentCount(data.getIntValue("commentCount"));
                msgCounter.setLikeCount(data.getIntValue("likeCount"));
                // Counters go out on RxBus, not EventBus, so only RxBus subscribers for MsgCounter
                // receive them.
                RxBus.get().post(msgCounter);
            }
        }
    }

    @Override
    public Single<WalletInfo> getWalletInfo(long uid, String cacheStrategy) {
        // The Single is lazy: nothing is requested or cached until a caller subscribes. On
        // success, the cache is replaced and then GetWalletInfoEvent and UpdateWalletInfoEvent are
        // posted in that order.
        return api.getMyWallet(uid, AuthModel.get().getTicket(), cacheStrategy)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(walletInfo -> {
                    PayModel.this.walletInfo = walletInfo;
                    EventBus.getDefault().post(new GetWalletInfoEvent());
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    @Override
    public Single<WalletInfo> getWalletInfo(long uid) {
        return getWalletInfo(uid, CACHE_STRATEGY_NO_CACHE);
    }

    @Override
    public Single<ChargeResultBean> getChargeList(int channelType) {
        return api.getChargeList(String.valueOf(channelType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<JsonObject> requestCharge(Context context, String chargeProdId, String payChannel) {
        // The current uid and ticket come from AuthModel, and context is used only to read the
        // device IP address sent as clientIp.
        return api.requestCharge(
                String.valueOf(AuthModel.get().getCurrentUid()),
                chargeProdId,
                String.valueOf(payChannel),
                NetworkUtils.getIpAddress(context),
                AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Integer> requestCDKeyCharge(String cdKey) {
        // On success, the returned wallet replaces the cache and only its amount is emitted.
        // Unlike exchangeGold, no UpdateWalletInfoEvent is posted.
        return api.requestCDKeyCharge(
                String.valueOf(AuthModel.get().getCurrentUid()),
                cdKey,
                AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(walletInfo -> {
                    this.walletInfo = walletInfo;
                    return Single.just(walletInfo.getAmount());
                });
    }

    @Override
    public Single<WalletInfo> exchangeGold(int diamondNum, String paymentPwd) {
        // The int argument is sent as the diamondNum query parameter. A successful response
        // replaces the cache and posts UpdateWalletInfoEvent.
        return api.changeGold(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(diamondNum), paymentPwd, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(walletInfo -> {
                    PayModel.this.walletInfo = walletInfo;
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    @Override
    public void changeGiftKnapMsg(int changeNum) {
        EventBus.getDefault().post(new RecieveGiftKnapMsgEvent(changeNum));
    }

    @Override
    public Single<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String ticket, String type) {
        // The raw ServiceResult is returned, so callers must check isSuccess themselves, unlike
        // verifyCode.
        return api.getCode(mobile, checkExists, uid, ticket, type).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> verifyCode(String mobile, String code) {
        // The flatMap turns an unsuccessful ServiceResult into an error carrying the server's
        // message, so subscribers see either a fixed success string or onError. It runs before the
        // scheduler transform.
        return api.verifyCode(mobile, code)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket) {
        return api.bindPhone(uid, phone, code, ticket).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getSmsBindAli() {
        // Same success-or-error mapping as verifyCode, for the current user's uid.
        return api.getSmsBindAli(String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 扣减本地钱包的金币
     *
     * @param gold 扣减的金币数
     */
    public void decreaseLocalGold(float gold) {
        // 只修改本地钱包数据（PayModel.getCurrentWalletInfo），不向服务端请求
        if (walletInfo != null) {
            // Unlike minusGold, the only guard is a positive balance, so the result can go
            // negative: 20 minus 50 stores "-30.0". No UpdateWalletInfoEvent is posted here.
            double oldGoldNum = Double.parseDouble(walletInfo.getGoldNum());
            if (oldGoldNum > 0) {
                double newGoldNum = oldGoldNum - gold;
                walletInfo.setGoldNum(newGoldNum + "");
            }
            // This stores the same object again, and the room event below is sent even when a zero
            // balance left it unchanged.
            compatOtherWalletInfo(walletInfo);
            //刷新房间钱包
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(37).setWalletInfo(walletInfo));

        }
    }

    /**
     * Returns the cached wallet without a request when one exists. Otherwise it fetches it through
     * getMyRemoteWalletInfo.
     */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        if (walletInfo != null) {
            return Single.just(walletInfo);
        } else {
            return getMyRemoteWalletInfo();
        }
    }


    /**
     * 从服务端拉取钱包信息并更新本地缓存
     */
    public Single<WalletInfo> getMyRemoteWalletInfo() {
        // getWalletInfo has already cached the wallet and posted its events by the time this
        // doOnSuccess runs, so it re-stores the same object.
        return getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE)
                .doOnSuccess(new Consumer<WalletInfo>() {
                    @Override
                    public void accept(WalletInfo walletInfo) throws Exception {
                        compatOtherWalletInfo(walletInfo);
                        PayModel.this.walletInfo = walletInfo;
                    }
                });
    }

    /**
     * Behaves exactly like setCurrentWalletInfo and posts no event.
     */
    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    private void compatOtherWalletInfo(WalletInfo info){
        setCurrentWalletInfo(info);
    }

    /**
     * Retrofit endpoint definitions. Paths without a leading slash resolve against the base URL's
     * path, and paths with one resolve against its host root.
     */
    interface Api {

        /**
         * 钱包信息
         *
         * @param uid    uid
         * @param ticket ticket
         * @return result
         */
        @GET("/purse/query")
        Single<ServiceResult<WalletInfo>> getMyWallet(@Query("uid") long uid, @Query("ticket") String ticket, @Header("Cache-Control") String cacheControl);

        /**
         * 用户充值档位
         *
         * @param channelType 渠道类型
         * @return result
         */
        @GET("/chargeprod/v2/list")
        Single<ChargeListResult> getChargeList(@Query("channelType") String channelType);

        /**
         * 支付
         *
         * @param uid           用户ID
         * @param chargeProdId  商品id
         * @param payChannel    支付渠道
         * @param clientIp      请求ip
         * @param ticket        用户凭证ticket
         * @return result
         */
        @POST("/charge/apply")
        Single<ServiceResult<JsonObject>> requestCharge(
                @Query("uid") String uid,
                @Query("chargeProdId") String chargeProdId,
                @Query("payChannel") String payChannel,
                @Query("clientIp") String clientIp,
                @Query("ticket") String ticket
        );

        @POST("/redeemcode/use")
        Single<WalletInfoResult> requestCDKeyCharge(
                @Query("uid") String uid,
                @Query("code") String code,
                @Query("ticket") String ticket
        );

        /**
         * Every argument, including paymentPwd, travels as a query parameter of the POST.
         */
        @POST("/change/gold")
        Single<WalletInfoResult> changeGold(
                @Query("uid") String uid,
                @Query("diamondNum") String diamondNum,
                @Query("paymentPwd") String paymentPwd,
                @Query("ticket") String ticket
        );


        /**
         * 获取短信验证码
         *
         * @param uid    用户ID
         * @param ticket 凭证
         * @param type   类型
         * @return 结果
         */
        @POST("sms/getCode")
        Single<ServiceResult<String>> getCode(
                @Query("mobile") String mobile,
                @Query("checkExists") boolean checkExists,
                @Query("uid") long uid,
                @Query("ticket") String ticket,
                @Query("type") String type
        );

        /**
         * 校验短信验证码
         *
         * @param mobile 手机号
         * @param code   code
         * @return 结果
         */
        @GET("sms/verify")
        Single<ServiceResult<String>> verifyCode(@Query("mobile") String mobile, @Query("code") String code);

        /**
         * 绑定手机号码
         *
         * @param uid    用户ID
         * @param phone  手机号码
         * @param code   验证码
         * @param ticket 凭证
         * @return 结果
         */
        @POST("withDraw/phone")
        Single<ServiceResult<String>> bindPhone(@Query("uid") String uid, @Query("phone") String phone, @Query("code") String code, @Query("ticket") String ticket);

        /**
         * 发送支付宝验证码
         *
         * @param uid uid
         * @return result
         */
        @POST("/withDraw/verification/code")
        Single<ServiceResult<String>> getSmsBindAli(@Query("uid") String uid);
    }
}
