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
import com.priderex.xchat_android_library.b.a.a_2;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.z;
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
import com.orhanobut.logger.f;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.ab;
import io.reactivex.ac;
import io.reactivex.ad;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

/**
 * The type Auth model.
 * 管理登陆相关逻辑，其中包括客户端业务服务器登陆以及网易IM服务器登陆
 * <p>
 * AccountDataCache—>IAuthModel(Auth相关逻辑)
 */

public class AuthModel extends BaseModel implements IAuthModel {

    public static final int CODE_BAN_ACCOUNT = 407;
    public static final int CODE_BAN_DEVICE = 408;
    private static final String TAG = "AuthModel";
    private static final int TYPE_WECHAT_LOGIN = 1;
    private static final int TYPE_QQ_LOGIN = 2;
    private static volatile AuthModel instance;
    private final IThirdUserModel thirdUserModel;
    private final AccountDataCache accountDataCache;
    private final IAuthApi api;
    private StatusCode statusCode;

    /**
     * 单例模式
     *
     * @return Auth model
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    private AuthModel() {
        thirdUserModel = new ShareSDKThirdUserModel();
        accountDataCache = AccountDataCache.get();
        api = a_2.a(IAuthApi.class);
        //回调附件
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        //注册IM观察者
        registerAuthServiceObserver();
        //关联EventBus
        c.a().a(this);
    }

    /**
     * 重复登录，被踢出
     *
     * @param event 踢出事件
     */
    @i
    public void onKickedOutEvent(com.priderex.xchat_android_library.b.a.c.c.a event) {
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
    public y<String> autoLogin() {
        if (TextUtils.isEmpty(accountDataCache.getAccessToken()))
            return y.a(new Throwable("没有账号信息"));
        return login(y.a(accountDataCache.getCurrentAccountInfo()));
    }

    private ad<LoginResult, LoginResult> loginErrorTransformer() {
        return single -> single.a((h<LoginResult, ac<LoginResult>>) result -> {
            if (result.isSuccess()) {
                return y.a(result);
            }
            if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                return y.a(new BanAccountException(result.getReason(), result.getDate()));
            }
            return y.a(new Throwable(result.getMessage()));
        });
    }

    private <T> y<String> login(y<T> single) {
        return single
                .a((h<T, ac<TicketInfo>>) o -> updateTicket())
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<TicketInfo, ac<String>>) info -> imLogin())
                .c(s -> c.a().c(new LoginEvent()))
                .b(s -> "登录成功!");
    }

    @Override
    public y<String> login(String phone, String password) {
        return login(api.login(
                phone
                , z.a(BasicConfig.INSTANCE.getAppContext())
                , "YOUR_CLIENT_ID"
                , phone
                , DESAndBase64(password)
                , "password"
                , "YOUR_CLIENT_SECRET").a(loginErrorTransformer())
                .a(RxHelper.
                        handleBeanData())
                .c(accountDataCache::saveLoginData));
    }

    /**
     * 一键登录
     *
     * @param token the token
     * @return string y
     */
    public y<String> loginFromOneKey(String token) {

        return login(api.loginFromOneKey(token, getLinkedMeChannel())
                .a(loginErrorTransformer())
                .a(RxHelper.handleBeanData())
                .c(accountDataCache::saveLoginData));
    }

    /**
     * 弹出窗口  ,让用户登录微信官方获得权限，再通过权限调用第三方获取用户信息，再调用后台登录
     *
     * @return string y
     */
    @Override
    public y<String> wxLogin() {
        return login(thirdUserModel.getUserInfoFromWeChat()
                .a((h<ThirdUserInfo, ac<Pair<AccountInfo, ThirdUserInfo>>>) info ->
                        thirdLogin(info.getOpenid(), info.getUnionid(), info.getToken(), TYPE_WECHAT_LOGIN)
                                .b(info2 -> Pair.create(info2, info)))
                .c(pair -> accountDataCache.saveLoginData(pair.first, pair.second)));
    }

    @Override
    public y<String> qqLogin() {
        return login(thirdUserModel.getUserInfoFromQQ()
                .a((h<ThirdUserInfo, ac<Pair<AccountInfo, ThirdUserInfo>>>) info ->
                        thirdLogin(info.getOpenid(), info.getUnionid(), info.getToken(), TYPE_QQ_LOGIN)
                                .b(info2 -> Pair.create(info2, info)))
                .c(pair -> accountDataCache.saveLoginData(pair.first, pair.second)));
    }

    private y<AccountInfo> thirdLogin(String openid, String unionid, String thirdPartyToken, int type) {
        return api.thirdLogin(
                openid
                , unionid
                , thirdPartyToken
                , String.valueOf(type)
                , getLinkedMeChannel()
                , "YOUR_CLIENT_ID"
                , "openid"
                , "YOUR_CLIENT_SECRET").a(loginErrorTransformer())
                .a(RxHelper.
                        handleBeanData());
    }

    private y<TicketInfo> updateTicket() {
        String accessToken = accountDataCache.getAccessToken();
        if (TextUtils.isEmpty(accessToken))
            return y.a(new Throwable("没有账号信息"));
        return api.requestTicket("multi", accessToken)
                .a(RxHelper.
                        handleBeanData())
                .c(accountDataCache::updateTicket);
    }

    @Override
    public void reset() {
        accountDataCache.reset();
    }


    private String DESAndBase64(String str) {
        String forDECString = "";
        try {
            forDECString = com.priderex.xchat_android_library.utils.b.a.b(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forDECString;
    }

    @Override
    public y<String> requestSMSCode(String phone, int type) {
        return y.a((ab<String>) emitter -> {
            try {
                ServiceResult result = api.requestSMSCode(phone, String.valueOf(type)).a();
                if (result.isSuccess()) {
                    emitter.onSuccess("获取短信验证码成功");
                } else {
                    emitter.onError(new Throwable(result.getMessage()));
                }
            } catch (Exception e) {
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
            }
        }).b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<String> requestResetPsw(String phone, String smsCode, String newPwd) {
        return y.a((ab<String>) emitter -> {
            try {
                ServiceResult result = api.requestResetPsw(phone, smsCode, DESAndBase64(newPwd)).a();
                if (result.isSuccess()) {
                    emitter.onSuccess("重置密码成功");
                } else {
                    emitter.onError(new Throwable(result.getMessage()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
            }
        }).b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<String> isBindPhone() {
        long uid = getCurrentUid();
        if (uid == 0)
            return y.a(new Throwable("获取不到当前用户UID"));
        return api.isBindPhone(String.valueOf(uid))
                .a((h<ServiceResult, ac<String>>) result -> {
                    if (result.isSuccess()) return y.a("获取手机绑定信息成功");
                    return y.a(
                            new Throwable(result.getMessage()));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<String> bindPhone(String phone, String code, String invitationCode) {
        long uid = getCurrentUid();
        if (uid == 0)
            return y.a(new Throwable("获取不到当前用户UID"));
        return api.bindPhone(String.valueOf(uid), phone, code, invitationCode, getTicket())
                .a((h<ServiceResult, ac<String>>) result -> {
                    if (result.isSuccess()) return y.a("绑定手机成功");
                    return y.a(
                            new Throwable(result.getMessage()));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<String> getSMSCode(String phone) {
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
                .a((h<ServiceResult, ac<String>>) result -> {
                    if (result.isSuccess()) return y.a("获取手机验证码成功");
                    return y.a(
                            new Throwable(result.getMessage()));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<String> register(String phone, String smsCode, String password, String invitationCode) {
        return api.register(phone, smsCode, DESAndBase64(password), invitationCode, getLinkedMeChannel())
                .a((h<ServiceResult, ac<String>>) result -> {
                    if (result.isSuccess()) return y.a("注册成功");
                    return y.a(
                            new Throwable(result.getMessage()));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    private String getLinkedMeChannel() {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel())) {
            return linkedInfo.getChannel();
        }
        return null;
    }

    @Override
    public y<String> logout() {
        f.c("logout ~~ " );
        reset();
        NIMClient.getService(AuthService.class).logout();
        c.a().c(new LogoutEvent());
        return y.a("登出成功");
    }

    @Override
    public y<String> modifyLoginPwd(long uid, String phone, String pwd, final String newPwd) {
        if (TextUtils.isEmpty(getTicket()))
            return y.a(new Throwable("没有ticket信息"));
        return api.changeLoginPwd(
                uid
                , phone
                , pwd
                , newPwd
                , getTicket()
        ).a((h<ServiceResult<String>, ac<String>>) result -> {
            if (result.isSuccess()) return y.a("修改登录密码成功");
            return y.a(
                    new Throwable(result.getMessage()));
        }).a(new BaseModel.Transformer<>());
    }

    /**
     * 设置登录密码
     */
    @Override
    public y<String> setLoginPwd(String phone, String newPwd) {
        if (getCurrentUid() == 0) return y.a(new Throwable("没有uid"));
        if (TextUtils.isEmpty(getTicket()))
            return y.a(new Throwable("没有ticket信息"));

        return api.setLoginPwd(
                phone
                , newPwd
                , String.valueOf(getCurrentUid())
                , getTicket()
        ).a((h<ServiceResult<String>, ac<String>>) result -> {
            if (result.isSuccess()) return y.a("设置登录密码成功");
            return y.a(
                    new Throwable(result.getMessage()));
        }).a(new BaseModel.Transformer<>());
    }


    @Override
    public boolean isImLogin() {
        if (statusCode == StatusCode.LOGINED) {
            return true;
        }
        return false;
    }

    private void registerAuthServiceObserver() {
        Observer<StatusCode> userStatusObserver = code -> {
            statusCode = code;
            f.c("User status changed to: " + code);

            if (code.wontAutoLogin()) {
                switch (code) {
                    case KICKOUT:
                    case KICK_BY_OTHER_CLIENT:
                        c.a().c(new KickOutEvent());
                        break;
                    case FORBIDDEN:
                        f.b("被服务器禁止登录");
                        break;
                    case PWD_ERROR:
                        f.b("用户名或密码错误");
                        break;
                    default:
                        break;
                }
                logout();
            } else if (code.shouldReLogin()) {
                if (getCurrentUid() != 0) {
                    imLogin().b();
                    IMNetEaseManager.get().noticeImNetReLogin(null);
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    private y<String> imLogin() {
        AccountInfo info = accountDataCache.getCurrentAccountInfo();
        if (info == null) {
            return y.a(new Throwable("没有账户信息"));
        }
        f.c("account:" + info.getUid());
        final LoginInfo loginInfo = new LoginInfo(String.valueOf(info.getUid()), info.getNetEaseToken());
        return y.a((ab<String>) emitter -> NIMClient.getService(AuthService.class)
                .login(loginInfo)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        if (loginInfo == null) {
                            MINLoginException exception = new MINLoginException();
                            emitter.onError(exception);
                            CrashReport.postCatchedException(exception);
                        } else {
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
                        f.b(TAG, "失败错误码：" + i);
                        emitter.onError(new Throwable("IM登录失败错误码：" + i));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        f.b(TAG, "失败异常信息：" + throwable.toString());
                        emitter.onError(new Throwable("IM登录失败异常信息：" + throwable.toString()));
                    }
                }))
                .b(a.a())
                .a(a.a());
    }

    /**
     * 配置通知栏信息
     */
    final void initNotificationConfig() {
        NIMClient.toggleNotification(true);
    }

}
