/*
 * Coordinates sign-in with the app's own server and with the NetEase IM service, and also handles
 * registration, SMS codes, password changes and phone binding. Every login path (password,
 * one-key, WeChat, QQ, auto) first produces and caches account data. The shared private login
 * pipeline then reads the cached access token to fetch a ticket, logs into IM with the cached uid
 * and NetEase token, and posts a LoginEvent. State lives in the AccountDataCache singleton, plus
 * the last IM status seen by the observer registered in the constructor. Logout clears the cache,
 * leaves IM and posts a LogoutEvent, whether it is called directly, from a session kick-out event
 * or from an IM status that will not auto-login.
 */
package com.priderex.xchat_android_core.auth;

import android.text.TextUtils;
import android.util.Pair;

import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.auth.event.KickOutEvent;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.auth.exception.BanAccountException;
import com.priderex.xchat_android_core.auth.exception.MINLoginException;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.LoginResult;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;
import com.priderex.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.VersionUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The type Auth model.
 * 管理登陆相关逻辑，其中包括客户端业务服务器登陆以及网易IM服务器登陆
 * <p>
 * AccountDataCache—>IAuthModel(Auth相关逻辑)
 */

public class AuthModel extends BaseModel implements IAuthModel {

    /**
     * Result codes that loginErrorTransformer maps to a BanAccountException instead of a plain
     * Throwable.
     */
    public static final int CODE_BAN_ACCOUNT = 407;
    public static final int CODE_BAN_DEVICE = 408;
    private static final String TAG = "AuthModel";
    /**
     * Sent as the string "1" or "2" in the type field of thirdLogin.
     */
    private static final int TYPE_WECHAT_LOGIN = 1;
    private static final int TYPE_QQ_LOGIN = 2;
    /**
     * volatile so that a thread taking the unsynchronized fast path in get() sees a fully
     * constructed instance.
     */
    private static volatile AuthModel instance;
    private final IThirdUserModel thirdUserModel;
    private final AccountDataCache accountDataCache;
    private final IAuthApi api;
    /**
     * Last IM online status delivered by the observer; it is null until the first callback, so
     * isImLogin reports false before then.
     */
    private StatusCode statusCode;

    /**
     * 单例模式
     *
     * @return Auth model
     */
    public static AuthModel get() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing it and registering the
        // observers twice.
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    /**
     * Construction has side effects that must happen once per process: it registers the custom IM
     * attachment parser, the IM online-status observer and this object as an EventBus subscriber,
     * so only get() may call it.
     */
    private AuthModel() {
        thirdUserModel = new ShareSDKThirdUserModel();
        accountDataCache = AccountDataCache.get();
        api = RxNet.create(IAuthApi.class);
        //回调附件
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        //注册IM观察者
        registerAuthServiceObserver();
        //关联EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * 重复登录，被踢出
     *
     * @param event 踢出事件
     */
    @Subscribe
    public void onKickedOutEvent(com.priderex.xchat_android_library.net.rxnet.model.event.SessionKickOutEvent event) {
        // A session kick-out from the network layer is handled like a user logout; the returned
        // Single can be ignored because logout does its work before returning it.
        logout();
    }


    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return accountDataCache.getThirdUserInfo();
    }

    @Override
    public long getCurrentUid() {
        return accountDataCache.getCurrentUid();
    }

    @Override
    public String getTicket() {
        return accountDataCache.getTicket();
    }

    /**
     * 如果之前已经登陆过，直接关联缓冲的登录信息，进行登录网易云信及设置特用户信息。
     * 向服务器请求ticket, 并更新本地
     *
     * @return 登陆成功tips
     */
    @Override
    public Single<String> autoLogin() {
        // Without a stored access token updateTicket could not run, so this fails early; otherwise
        // the cached account enters the same pipeline as a fresh login, skipping the server login
        // request.
        if (TextUtils.isEmpty(accountDataCache.getAccessToken()))
            return Single.error(new Throwable("没有账号信息"));
        return login(Single.just(accountDataCache.getCurrentAccountInfo()));
    }

    private SingleTransformer<LoginResult, LoginResult> loginErrorTransformer() {
        // Only a successful result passes on; code 407 or 408 becomes a BanAccountException
        // carrying the server's reason and date, and any other failure becomes a Throwable with
        // the server message. It is applied before handleBeanData so ban codes are recognised
        // before generic handling.
        return single -> single.flatMap((Function<LoginResult, SingleSource<LoginResult>>) result -> {
            if (result.isSuccess()) {
                return Single.just(result);
            }
            if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                return Single.error(new BanAccountException(result.getReason(), result.getDate()));
            }
            return Single.error(new Throwable(result.getMessage()));
        });
    }

    /**
     * The steps depend on this order: the source's doOnSuccess stores the access token that
     * updateTicket reads and the account info that imLogin reads. subscribeOn(io) puts the source
     * request and the ticket request on the io scheduler, observeOn switches to the main thread
     * before the IM login, and the final map replaces the IM message with the login success text.
     */
    private <T> Single<String> login(Single<T> single) {
        return single
                .flatMap((Function<T, SingleSource<TicketInfo>>) o -> updateTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<TicketInfo, SingleSource<String>>) info -> imLogin())
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()))
                .map(s -> "登录成功!");
    }

    @Override
    public Single<String> login(String phone, String password) {
        // The phone number fills both the phone and username fields, and DESAndBase64 encrypts the
        // password before sending; grant_type "password" selects this flow on the shared token
        // endpoint. saveLoginData must run here, before the shared pipeline reads the access
        // token.
        return login(api.login(
                phone
                , VersionUtils.getVersionName(BasicConfig.INSTANCE.getAppContext())
                , BasicConfig.INSTANCE.getSetting("auth.client.id")
                , phone
                , DESAndBase64(password)
                , "password"
                , BasicConfig.INSTANCE.getSetting("auth.client.secret")).compose(loginErrorTransformer())
                .compose(RxHelper.
                        handleBeanData())
                .doOnSuccess(accountDataCache::saveLoginData));
    }

    /**
     * 一键登录
     *
     * @param token the token
     * @return string Single
     */
    public Single<String> loginFromOneKey(String token) {

        // Same pattern as password login, but the server exchanges the one-key token, plus the
        // LinkedME channel if there is one, for account data.
        return login(api.loginFromOneKey(token, getLinkedMeChannel())
                .compose(loginErrorTransformer())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(accountDataCache::saveLoginData));
    }

    /**
     * 弹出窗口  ,让用户登录微信官方获得权限，再通过权限调用第三方获取用户信息，再调用后台登录
     *
     * @return string Single
     */
    @Override
    public Single<String> wxLogin() {
        // The third-party profile from the SDK is kept with the server's AccountInfo in a Pair so
        // both are cached together before the ticket and IM steps.
        return login(thirdUserModel.getUserInfoFromWeChat()
                .flatMap((Function<ThirdUserInfo, SingleSource<Pair<AccountInfo, ThirdUserInfo>>>) info ->
                        thirdLogin(info.getOpenid(), info.getUnionid(), info.getToken(), TYPE_WECHAT_LOGIN)
                                .map(info2 -> Pair.create(info2, info)))
                .doOnSuccess(pair -> accountDataCache.saveLoginData(pair.first, pair.second)));
    }

    @Override
    public Single<String> qqLogin() {
        // Identical to wxLogin except for the QQ source and TYPE_QQ_LOGIN.
        return login(thirdUserModel.getUserInfoFromQQ()
                .flatMap((Function<ThirdUserInfo, SingleSource<Pair<AccountInfo, ThirdUserInfo>>>) info ->
                        thirdLogin(info.getOpenid(), info.getUnionid(), info.getToken(), TYPE_QQ_LOGIN)
                                .map(info2 -> Pair.create(info2, info)))
                .doOnSuccess(pair -> accountDataCache.saveLoginData(pair.first, pair.second)));
    }

    /**
     * grant_type "openid" picks third-party login on the shared token endpoint; the same ban and
     * error mapping as password login applies.
     */
    private Single<AccountInfo> thirdLogin(String openid, String unionid, String thirdPartyToken, int type) {
        return api.thirdLogin(
                openid
                , unionid
                , thirdPartyToken
                , String.valueOf(type)
                , getLinkedMeChannel()
                , BasicConfig.INSTANCE.getSetting("auth.client.id")
                , "openid"
                , BasicConfig.INSTANCE.getSetting("auth.client.secret")).compose(loginErrorTransformer())
                .compose(RxHelper.
                        handleBeanData());
    }

    /**
     * Reads the access token cached by the preceding login step and requests a ticket with issue
     * type "multi". The ticket is stored in the cache and later sent by bindPhone, modifyLoginPwd
     * and setLoginPwd.
     */
    private Single<TicketInfo> updateTicket() {
        String accessToken = accountDataCache.getAccessToken();
        if (TextUtils.isEmpty(accessToken))
            return Single.error(new Throwable("没有账号信息"));
        return api.requestTicket("multi", accessToken)
                .compose(RxHelper.
                        handleBeanData())
                .doOnSuccess(accountDataCache::updateTicket);
    }

    @Override
    public void reset() {
        accountDataCache.reset();
    }


    /**
     * Encrypts with the library EncryptUtils; if encoding throws, the stack trace is printed and
     * the empty starting value is returned instead of propagating the error.
     */
    public static String DESAndBase64(String str) {
        String forDECString = "";
        try {
            forDECString = com.priderex.xchat_android_library.utils.encrypt.EncryptUtils.encode(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forDECString;
    }

    @Override
    public Single<String> requestSMSCode(String phone, int type) {
        // blockingGet waits for the Retrofit call inside create, and subscribeOn puts that wait on
        // the io scheduler so the main thread is not blocked. Thrown network errors are turned
        // into a readable message by OldHttpErrorHandleUtil.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            try {
                ServiceResult result = api.requestSMSCode(phone, String.valueOf(type)).blockingGet();
                if (result.isSuccess()) {
                    emitter.onSuccess("获取短信验证码成功");
                } else {
                    emitter.onError(new Throwable(result.getMessage()));
                }
            } catch (Exception e) {
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> requestResetPsw(String phone, String smsCode, String newPwd) {
        // Same blocking pattern as requestSMSCode; the new password is encrypted with DESAndBase64
        // first.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            try {
                ServiceResult result = api.requestResetPsw(phone, smsCode, DESAndBase64(newPwd)).blockingGet();
                if (result.isSuccess()) {
                    emitter.onSuccess("重置密码成功");
                } else {
                    emitter.onError(new Throwable(result.getMessage()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> isBindPhone() {
        long uid = getCurrentUid();
        // A uid of 0 means no account is cached, so the call fails without a network request.
        if (uid == 0)
            return Single.error(new Throwable("获取不到当前用户UID"));
        return api.isBindPhone(String.valueOf(uid))
                .flatMap((Function<ServiceResult, SingleSource<String>>) result -> {
                    if (result.isSuccess()) return Single.just("获取手机绑定信息成功");
                    return Single.error(
                            new Throwable(result.getMessage()));
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> bindPhone(String phone, String code, String invitationCode) {
        long uid = getCurrentUid();
        if (uid == 0)
            return Single.error(new Throwable("获取不到当前用户UID"));
        // Sends the ticket cached by updateTicket along with the uid and the phone details.
        return api.bindPhone(String.valueOf(uid), phone, code, invitationCode, getTicket())
                .flatMap((Function<ServiceResult, SingleSource<String>>) result -> {
                    if (result.isSuccess()) return Single.just("绑定手机成功");
                    return Single.error(
                            new Throwable(result.getMessage()));
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> getSMSCode(String phone) {
        // The phone map is encrypted into params and signed; if either step throws, the request
        // still goes out with the empty defaults.
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        String params = "";
        String sign = "";
        try {
            params = APIEncryptUtil.encryptParams(param);
            sign = APIEncryptUtil.paramsToSign(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.getSMSCode(params, sign)
                .flatMap((Function<ServiceResult, SingleSource<String>>) result -> {
                    if (result.isSuccess()) return Single.just("获取手机验证码成功");
                    return Single.error(
                            new Throwable(result.getMessage()));
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> register(String phone, String smsCode, String password, String invitationCode) {
        // The password is encrypted as in login, and the LinkedME channel, possibly null, is
        // attached.
        return api.register(phone, smsCode, DESAndBase64(password), invitationCode, getLinkedMeChannel())
                .flatMap((Function<ServiceResult, SingleSource<String>>) result -> {
                    if (result.isSuccess()) return Single.just("注册成功");
                    return Single.error(
                            new Throwable(result.getMessage()));
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the channel from LinkedModel's cached info, or null when there is no info or the
     * channel is empty; Retrofit leaves a null field out of the request.
     */
    private String getLinkedMeChannel() {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel())) {
            return linkedInfo.getChannel();
        }
        return null;
    }

    @Override
    public Single<String> logout() {
        // The work runs when logout is called, not on subscription: the cache is cleared first,
        // then IM is logged out and a LogoutEvent is posted, and the returned Single only carries
        // the message. Calling it twice repeats every step.
        Logger.i("logout ~~ " );
        reset();
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
        return Single.just("登出成功");
    }

    @Override
    public Single<String> modifyLoginPwd(long uid, String phone, String pwd, final String newPwd) {
        // Requires a cached ticket; the old and new passwords are passed to the API as given.
        if (TextUtils.isEmpty(getTicket()))
            return Single.error(new Throwable("没有ticket信息"));
        return api.changeLoginPwd(
                uid
                , phone
                , pwd
                , newPwd
                , getTicket()
        ).flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
            if (result.isSuccess()) return Single.just("修改登录密码成功");
            return Single.error(
                    new Throwable(result.getMessage()));
        }).compose(new BaseModel.Transformer<>());
    }

    /**
     * 设置登录密码
     */
    @Override
    public Single<String> setLoginPwd(String phone, String newPwd) {
        // Both a uid and a ticket must be cached; the uid is checked first, so a missing uid
        // reports "没有uid" even when the ticket is also missing.
        if (getCurrentUid() == 0) return Single.error(new Throwable("没有uid"));
        if (TextUtils.isEmpty(getTicket()))
            return Single.error(new Throwable("没有ticket信息"));

        return api.setLoginPwd(
                phone
                , newPwd
                , String.valueOf(getCurrentUid())
                , getTicket()
        ).flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
            if (result.isSuccess()) return Single.just("设置登录密码成功");
            return Single.error(
                    new Throwable(result.getMessage()));
        }).compose(new BaseModel.Transformer<>());
    }


    @Override
    public boolean isImLogin() {
        if (statusCode == StatusCode.LOGINED) {
            return true;
        }
        return false;
    }

    private void registerAuthServiceObserver() {
        // Runs on each IM status change. For codes that will not auto-login, kick-outs also post a
        // KickOutEvent, FORBIDDEN and PWD_ERROR only log, and every such code ends in logout().
        // Codes that need a relogin call imLogin only while a uid is cached, so a logged-out user
        // is not logged back in, and IMNetEaseManager is notified.
        Observer<StatusCode> userStatusObserver = code -> {
            statusCode = code;
            Logger.i("User status changed to: " + code);

            if (code.wontAutoLogin()) {
                switch (code) {
                    case KICKOUT:
                    case KICK_BY_OTHER_CLIENT:
                        EventBus.getDefault().post(new KickOutEvent());
                        break;
                    case FORBIDDEN:
                        Logger.e("被服务器禁止登录");
                        break;
                    case PWD_ERROR:
                        Logger.e("用户名或密码错误");
                        break;
                    default:
                        break;
                }
                logout();
            } else if (code.shouldReLogin()) {
                if (getCurrentUid() != 0) {
                    imLogin().subscribe(s -> {
                    }, throwable -> Logger.e(TAG, "IM重新登录失败：" + throwable.toString()));
                    IMNetEaseManager.get().noticeImNetReLogin(null);
                }
            }
        };
        // The true argument registers the observer, and it stays registered for the life of the
        // singleton.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    private Single<String> imLogin() {
        // Uses the uid and NetEase token cached by the login step; missing account info fails at
        // once.
        AccountInfo info = accountDataCache.getCurrentAccountInfo();
        if (info == null) {
            return Single.error(new Throwable("没有账户信息"));
        }
        Logger.i("account:" + info.getUid());
        final LoginInfo loginInfo = new LoginInfo(String.valueOf(info.getUid()), info.getNetEaseToken());
        // Wraps the IM SDK callback in a Single, subscribed on the main thread.
        return Single.create((SingleOnSubscribe<String>) emitter -> NIMClient.getService(AuthService.class)
                .login(loginInfo)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // An onSuccess with null info is treated as a failure: a MINLoginException
                        // is emitted and also reported to Bugly.
                        if (loginInfo == null) {
                            MINLoginException exception = new MINLoginException();
                            emitter.onError(exception);
                            CrashReport.postCatchedException(exception);
                        } else {
                            // After a real success, setup of the UIKit account, data cache, image
                            // cache, notifications and mix push starts before success is emitted,
                            // so it begins before LoginEvent is posted.
                            NimUIKit.setAccount(loginInfo.getAccount());
                            DataCacheManager.buildDataCacheAsync();
                            NimUIKit.getImageLoaderKit().buildImageCache();
                            initNotificationConfig();
                            NIMClient.getService(MixPushService.class).enable(true);
                            emitter.onSuccess("IM登录成功");
                        }

                    }

                    @Override
                    public void onFailed(int i) {
                        // Both failure paths emit a Throwable whose message includes the SDK error
                        // code or the exception text.
                        Logger.e(TAG, "失败错误码：" + i);
                        emitter.onError(new Throwable("IM登录失败错误码：" + i));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Logger.e(TAG, "失败异常信息：" + throwable.toString());
                        emitter.onError(new Throwable("IM登录失败异常信息：" + throwable.toString()));
                    }
                }))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 配置通知栏信息
     */
    final void initNotificationConfig() {
        // Turns IM notifications on; it is called after each successful IM login.
        NIMClient.toggleNotification(true);
    }

}
