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
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.g;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.c;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * <p> 提现页面相关数据业务
 */
public class WithdrawModel extends BaseModel {
    /**
     * Server result code that requestExchange turns into NotRealNameYetException, so callers can
     * branch on the exception type instead of the code.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;
    private final Api api = a_2.a(Api.class);
    /**
     * Held in memory only and null until setTaxInfo is called; nothing in this class fetches it.
     */
    private TaxInfo taxInfo;

    public static WithdrawModel get() {
        return Helper.INSTANCE;
    }

    public y<List<WithdrwaListInfo>> getWithdrawList() {
        return api.getWithdrawList()
                .a(RxHelper.<List<WithdrwaListInfo>>handleBeanData())
                .a(RxHelper.<List<WithdrwaListInfo>>handleSchedulers());
    }

    public y<WithdrawInfo> getWithdrawUserInfo(long uid) {
        // The uid is sent as its decimal string, for example 10086 becomes "10086".
        return api.getWithdrawInfo(String.valueOf(uid))
                .a(RxHelper.<WithdrawInfo>handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    public y<ExchangerInfo> requestExchange(long uid, int pid, String paymentPwd) {
        // The ticket is read from AuthModel when the call is made, not when the stream is
        // subscribed to again.
        return api.requestExchange(String.valueOf(uid), String.valueOf(pid), paymentPwd, AuthModel.get().getTicket())
                .a((h<ExchangeInfoResult, ac<ExchangerInfo>>) result -> {
                    // A null result becomes an error with no message.
                    if (result == null) {
                        return y.a(new Throwable());
                    }
                    if (result.isSuccess()) {
                        return y.a(result.getData());
                    } else if (result.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                        return y.a(
                                new NotRealNameYetException(result.getMessage(), result.getCode())
                        );
                    }
                    // Any other failure code becomes a plain Throwable carrying the server
                    // message.
                    return y.a(
                            new Throwable(result.getMessage())
                    );
                })
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .c(new g<ExchangerInfo>() {
                    // Only the success branch above emits an ExchangerInfo, so this event is never
                    // built from a failed exchange.
                    @Override
                    public void accept(ExchangerInfo exchangerInfo) throws Exception {
                        c.a().c(new ExchangeInfoEvent(exchangerInfo));
                    }
                });
    }

    public y<String> getSmsCode(long uid, String ticket) {
        // uid and ticket are never sent as plain query fields; only their encrypted form and its
        // signature are sent.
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
                .a(new h<ServiceResult, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult info) throws Exception {
                        // A null result has no message, so an empty string is used for the error
                        // text.
                        String msg = info == null
                                ? ""
                                : info.getMessage();
                        if (info == null || !info.isSuccess()) {
                            return y.a(new Throwable(msg));
                        }
                        // On success the emitted value is the server's message text, not a data
                        // payload.
                        return y.a(msg);
                    }
                })
                .a(RxHelper.<String>handleSchedulers());
    }

    public y<String> binderAlipay(String aliAccountNum, String nick, String smsCode) {
        // The uid comes from the current session, not from a parameter.
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()), aliAccountNum, nick, smsCode, AuthModel.get().getTicket())
                .a((h<ServiceResult, ac<String>>) serviceResult -> {
                    boolean isValid = serviceResult != null && serviceResult.isSuccess();
                    // Success emits fixed text. On failure, getValidMessage receives the result,
                    // which may be null.
                    return isValid ? y.a("绑定成功")
                            : y.a(new Throwable(RxHelper.getValidMessage(serviceResult)));
                })
                .c(new g<String>() {
                    // RefreshInfo is only posted on the success path, after the account is bound.
                    @Override
                    public void accept(String s) throws Exception {
                        c.a().c(new RefreshInfo());
                    }
                })
                .a(RxHelper.<String>handleSchedulers());
    }

    /**
     * Only the four form values are sent; this call passes no uid or ticket.
     */
    public y<String> bindCard(String accountName, String cardNum, String bankName, String code) {
        return api.bindCard(accountName, cardNum, bankName, code).a((h<ServiceResult, ac<String>>) serviceResult -> {
            if (serviceResult.isSuccess()) {
                return y.a("绑定成功");
            } else {
                return y.a(new Throwable(RxHelper.getValidMessage(serviceResult)));
            }
        }).a(RxHelper.handleSchedulers());
    }

    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    interface Api {

        @f(a = "/withDraw/findList")
        y<WithdrawListResult> getWithdrawList();

        @f(a = "/withDraw/exchange")
        y<WithdrawUserInfoResult> getWithdrawInfo(@t(a = "uid") String uid);

        @o(a = "/withDraw/withDrawCash")
        y<ExchangeInfoResult> requestExchange(@t(a = "uid") String uid, @t(a = "pid") String pid, @t(a = "paymentPwd") String pwd, @t(a = "ticket") String ticketId);

        @o(a = "/withDraw/getSms")
        y<ServiceResult> getSms(@t(a = "params") String params, @t(a = "sign") String sign);

        @o(a = "/withDraw/bound")
        y<ServiceResult<BindAliInfo>> bindAlipay(@t(a = "uid") String uid, @t(a = "aliPayAccount") String aliPayAccount, @t(a = "aliPayAccountName") String aliPayAccountName,
                                                 @t(a = "code") String code, @t(a = "ticket") String ticket);

        @o(a = "/user/bank/bind")
        y<ServiceResult<String>> bindCard(@t(a = "nick") String accountName, @t(a = "bankCard") String cardNum, @t(a = "openBank") String bankName, @t(a = "code") String code);
    }

    /**
     * Created the first time get() loads this class.
     */
    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }
}
