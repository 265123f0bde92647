/*
 * Sends withdraw-related requests to the server as RxJava Singles through one Retrofit Api built
 * by RxNet, and get() returns a lazily created shared instance. Each call turns the server result
 * into a value or an error. It then applies schedulers, either through RxHelper.handleSchedulers
 * or through explicit io and main-thread schedulers. Successful exchanges and Alipay binds are
 * announced on the default EventBus, and a TaxInfo set from outside is kept in memory for later
 * reads.
 */
package com.priderex.xchat_android_core.withdraw;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.ExchangeInfoResult;
import com.priderex.xchat_android_core.bean.response.result.WithdrawListResult;
import com.priderex.xchat_android_core.bean.response.result.WithdrawUserInfoResult;
import com.priderex.xchat_android_core.initial.bean.TaxInfo;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.withdraw.bean.BindAliInfo;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.priderex.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 提现页面相关数据业务
 */
public class WithdrawModel extends BaseModel {
    /**
     * Server result code that requestExchange turns into a NotRealNameYetException instead of a
     * plain Throwable.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;
    /**
     * Created when the instance is built; get() always returns the same instance, so its callers
     * share this proxy.
     */
    private final Api api = RxNet.create(Api.class);
    /**
     * Held only in memory and null until setTaxInfo is called.
     */
    private TaxInfo taxInfo;

    public static WithdrawModel get() {
        return Helper.INSTANCE;
    }

    public Single<List<WithdrwaListInfo>> getWithdrawList() {
        return api.getWithdrawList()
                .compose(RxHelper.<List<WithdrwaListInfo>>handleBeanData())
                .compose(RxHelper.<List<WithdrwaListInfo>>handleSchedulers());
    }

    /**
     * Uses explicit schedulers instead of handleSchedulers, so the request runs on an io thread
     * and the result arrives on the Android main thread.
     */
    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        return api.getWithdrawInfo(String.valueOf(uid))
                .compose(RxHelper.<WithdrawInfo>handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ExchangerInfo> requestExchange(long uid, int pid, String paymentPwd) {
        // The uid and pid are sent as strings, together with the AuthModel ticket read at the
        // moment this method is called.
        return api.requestExchange(String.valueOf(uid), String.valueOf(pid), paymentPwd, AuthModel.get().getTicket())
                .flatMap((Function<ExchangeInfoResult, SingleSource<ExchangerInfo>>) result -> {
                    // A null result fails with an empty Throwable and a success emits its data.
                    // Code 10111 fails with a NotRealNameYetException carrying the message and
                    // code, so subscribers can tell it apart by type. Any other result fails with
                    // a Throwable holding its message.
                    if (result == null) {
                        return Single.error(new Throwable());
                    }
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else if (result.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                        return Single.error(
                                new NotRealNameYetException(result.getMessage(), result.getCode())
                        );
                    }
                    return Single.error(
                            new Throwable(result.getMessage())
                    );
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<ExchangerInfo>() {
                    @Override
                    public void accept(ExchangerInfo exchangerInfo) throws Exception {
                        EventBus.getDefault().post(new ExchangeInfoEvent(exchangerInfo));
                    }
                });
    }

    public Single<String> getSmsCode(long uid, String ticket) {
        // Ticket and uid are encrypted into a single params value and signed from the same map,
        // instead of being sent as plain query fields.
        Map<String, String> param = new HashMap<>();
        param.put("ticket", ticket);
        param.put("uid", String.valueOf(uid));
        String baseParam = null;
        String signature = null;
        try {
            baseParam = APIEncryptUtil.encryptParams(param);
            signature = APIEncryptUtil.paramsToSign(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return api.getSms(baseParam, signature)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult info) throws Exception {
                        // The server message serves as both the success value and the error text;
                        // a null result gives an error with an empty message.
                        String msg = info == null
                                ? ""
                                : info.getMessage();
                        if (info == null || !info.isSuccess()) {
                            return Single.error(new Throwable(msg));
                        }
                        return Single.just(msg);
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    public Single<String> binderAlipay(String aliAccountNum, String nick, String smsCode) {
        // The uid and ticket are read from AuthModel for the current user, and the nick argument
        // is sent as aliPayAccountName.
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()), aliAccountNum, nick, smsCode, AuthModel.get().getTicket())
                .flatMap((Function<ServiceResult, SingleSource<String>>) serviceResult -> {
                    // A null or unsuccessful result becomes an error whose text comes from
                    // RxHelper.getValidMessage. Success emits a fixed confirmation string, not the
                    // returned BindAliInfo.
                    boolean isValid = serviceResult != null && serviceResult.isSuccess();
                    return isValid ? Single.just("绑定成功")
                            : Single.error(new Throwable(RxHelper.getValidMessage(serviceResult)));
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // RefreshInfo carries no data; it only signals subscribers that the
                        // binding changed.
                        EventBus.getDefault().post(new RefreshInfo());
                    }
                })
                .compose(RxHelper.<String>handleSchedulers());
    }

    public Single<String> bindCard(String accountName, String cardNum, String bankName, String code) {
        // Sends the holder name as nick, the card number as bankCard and the bank name as
        // openBank; success emits a fixed confirmation string.
        return api.bindCard(accountName, cardNum, bankName, code).flatMap((Function<ServiceResult, SingleSource<String>>) serviceResult -> {
            if (serviceResult.isSuccess()) {
                return Single.just("绑定成功");
            } else {
                return Single.error(new Throwable(RxHelper.getValidMessage(serviceResult)));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    interface Api {

        /**
         * These paths start with a slash, so Retrofit resolves them against the host root and
         * drops any path on the base URL.
         */
        @GET("/withDraw/findList")
        Single<WithdrawListResult> getWithdrawList();

        @GET("/withDraw/exchange")
        Single<WithdrawUserInfoResult> getWithdrawInfo(@Query("uid") String uid);

        @POST("/withDraw/withDrawCash")
        Single<ExchangeInfoResult> requestExchange(@Query("uid") String uid, @Query("pid") String pid, @Query("paymentPwd") String pwd, @Query("ticket") String ticketId);

        @POST("/withDraw/getSms")
        Single<ServiceResult> getSms(@Query("params") String params, @Query("sign") String sign);

        @POST("/withDraw/bound")
        Single<ServiceResult<BindAliInfo>> bindAlipay(@Query("uid") String uid, @Query("aliPayAccount") String aliPayAccount, @Query("aliPayAccountName") String aliPayAccountName,
                                                 @Query("code") String code, @Query("ticket") String ticket);

        @POST("/user/bank/bind")
        Single<ServiceResult<String>> bindCard(@Query("nick") String accountName, @Query("bankCard") String cardNum, @Query("openBank") String bankName, @Query("code") String code);
    }

    /**
     * The holder is initialized on the first get() call; JVM class initialization runs once, so
     * concurrent first calls see one INSTANCE.
     */
    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }
}
