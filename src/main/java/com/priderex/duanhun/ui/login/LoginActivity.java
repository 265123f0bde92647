/*
 * Offers phone-and-password, WeChat, QQ and, when AppConfig.oneKeyLoginEnabled is set, one-key
 * operator login, plus links to registration, password reset and the agreement pages. onCreate
 * registers with EventBus, shows the kick-out notice when the intent carries the flag, and opens
 * the one-key authorization page. The WeChat, QQ and phone logins require the privacy checkbox to
 * be selected, show a progress dialog, subscribe through AuthModel bound to DESTROY, and either
 * finish on success or pass the error to handleLoginError. Separately, any LoginEvent on the bus
 * dismisses the dialog and finishes the screen. The back key sends the task to the background
 * instead of closing it.
 */
package com.priderex.duanhun.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.priderex.config.AppConfig;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.LoginBinding;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.OneKeyTokenInfo;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.exception.BanAccountException;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆页面.
 */
@ActivityLayout(layout = R.layout.activity_login2)
public class LoginActivity extends BaseBindingActivity<LoginBinding> implements TextWatcher, View.OnClickListener {

    /**
     * 用户是否因为被踢导致的未登录状态而进入LoginActivty
     */
    private static final String KICK_OUT = "KICK_OUT";

    /**
     * 不带被踢出的标志startActivity
     */
    public static void start(Context context) {
        // Plain entry point; the kick-out notice is not shown.
        startWithKickOut(context, false);
    }

    /**
     * 因为用户被踢导致的未登录状态而调用，如果不是被踢，isKickOut为false
     */
    public static void startWithKickOut(Context context, boolean isKickOut) {
        // The flag is read back by showKickOutDialog; an intent without the extra reads as false.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KICK_OUT, isKickOut);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so onLoginEvent is only delivered while
        // this activity exists; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        showKickOutDialog();
        // false keeps status toasts quiet at startup; a failed open still tears the authorization
        // page down.
        initOneKeyLogin(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void init() {
        // Only the phone and password fields are watched; afterTextChanged reads both whichever
        // field changed.
        mBinding.setClick(this);
        mBinding.etPassword.addTextChangedListener(this);
        mBinding.etPhone.addTextChangedListener(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * 用户被踢导致的未登录状态而非正常的退出时，展示被踢下线的原因（电脑端、网页端、服务端或移动端）
     */
    private void showKickOutDialog() {
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            // The kicked client type comes from the NIM auth service; 4, 16 and 32 pick the PC,
            // web and server labels, and every other value shows the mobile label.
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (type) {
                case 4:
                    client = "电脑端";
                    break;
                case 16:
                    client = "网页端";
                    break;
                case 32:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }

            // The OK callback is empty, so confirming the notice just leaves the user on this
            // screen.
            getDialogManager().showOkAndLabelDialog("你的帐号在" + client + "登录，被踢出下线，请确定帐号信息安全",
                    "下线通知", true, true, false, false,
                    new DialogHelper.OkCallback() {
                        @Override
                        public void onOk() {

                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截back键,调用moveTaskToBack相当于点击Home键将app置于后台
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling, which would finish
            // this screen, never runs.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //点击事件
    @Override
    public void onClick(View v) {
        // Shared by the WeChat and QQ branches; the phone branch builds its own map1.
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_forgetPwd:
                //点击跳转到重置密码界面
                RoomNavigator.startForgetPassword(this);
                break;
            case R.id.tv_register:
                StatUtil.onEvent("login_phone_register_click", "登录注册页_手机立即注册按钮");
                //点击跳转到注册界面
                RoomNavigator.startRegister(this);
                break;
            case R.id.iv_eyes:
                //显示或隐藏密码
                if (mBinding.etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    //从密文改为明文
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    //从明文改为密文
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }

                //始终保持光标位置在内容的最后
                mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                break;
            case R.id.iv_clear_phone:
                //清除手机号码
                mBinding.etPhone.setText("");
                break;
            case R.id.iv_wechat_login:
                //点击微信登陆按钮
                if (!mBinding.ivPrivacyCheck.isSelected()) {
                    toast("请同意相关协议");
                    return;
                }
                StatUtil.onEvent("login_wx_click", "登录注册页_微信登录");
                // Shown before the request; both inner callbacks dismiss it before doing anything
                // else.
                getDialogManager().showProgressDialogWithMessage(this, "请稍后");
                AuthModel.get().wxLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String s) {
                                onLoginSuccess(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                onLoginError(e);
                            }

                            private void onLoginError(Throwable throwable) {
                                getDialogManager().dismissDialog();
                                handleLoginError(throwable);
                            }

                            // The returned string is ignored; closing the screen is the whole
                            // success handling.
                            private void onLoginSuccess(String s) {
                                getDialogManager().dismissDialog();
                                finish();
                            }
                        });
                // Logged right after subscribing, so the event counts attempts, not successful
                // logins.
                map.put("loginType", "wechat");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", map);
                break;
            case R.id.iv_qq_login:
                //点击qq登陆按钮
                if (!mBinding.ivPrivacyCheck.isSelected()) {
                    toast("请同意相关协议");
                    return;
                }

                getDialogManager().showProgressDialogWithMessage(this, "请稍后");
                AuthModel.get().qqLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String s) {
                                onLoginSuccess(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                onLoginError(e);
                            }

                            private void onLoginError(Throwable throwable) {
                                getDialogManager().dismissDialog();
                                handleLoginError(throwable);
                            }

                            private void onLoginSuccess(String s) {
                                getDialogManager().dismissDialog();
                                finish();
                            }
                        });
                map.put("loginType", "qq");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", map);
                // Unlike the WeChat branch, this click statistic is sent after the request has
                // been started.
                StatUtil.onEvent("login_qq_click", "登录注册页_QQ登录");
                break;

            case R.id.iv_privacy_check:
                //是否同意隐私协议，改变checkbox状态
                mBinding.ivPrivacyCheck.setSelected(!mBinding.ivPrivacyCheck.isSelected());
                break;
            case R.id.stv_login:
                //登录按钮
                StatUtil.onEvent("login_phone_click", "登录注册页_手机登录");
                // Checks run in order: an empty phone gives a toast, a password outside 6 to 16
                // characters returns with no message, and only then is consent checked. Example: a
                // 17-character password stops here silently.
                if (mBinding.etPhone.getText().toString().length() == 0) {
                    toast("手机号码不能为空");
                    return;
                } else if (mBinding.etPassword.getText().toString().length() < 6
                        || mBinding.etPassword.getText().toString().length() > 16) {
                    return;
                } else {
                    if (!mBinding.ivPrivacyCheck.isSelected()) {
                        toast("请同意相关协议");
                        return;
                    }
                }
                Map<String, String> map1 = new HashMap<>();
                //点击登录按钮，显示等待动画
                AuthModel.get().login(mBinding.etPhone.getText().toString(), mBinding.etPassword.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(error -> onPhoneLoginError(error))
                        .subscribe(info -> onPhoneLoginSuccess(info), error -> { });
                // Shown after the request starts; touchCancel is true and onLoadingDismissed does
                // nothing, so if the dialog is dismissed the login request keeps running.
                showLoadingDialog("正在登录...",
                        true,
                        dialog -> onLoadingDismissed(dialog));

                // Like the other branches, logged on every attempt regardless of the result.
                map1.put("loginType", "mobile");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", map1);

                break;

            //用户协议
            case R.id.tv_agreement3:
                CommonWebViewActivity.start(this, UriProvider.getUserProtocolUrl());
                break;

            //隐私协议
            case R.id.tv_agreement4:
                CommonWebViewActivity.start(this, UriProvider.getPrivacyAgreement());
                break;
            default:
        }
    }

    private static void onLoadingDismissed(DialogInterface dialog) {

    }

    /**
     * Declared to throw Exception to fit the Rx Consumer lambda; dismisses the loading dialog
     * before reporting the error.
     */
    private void onPhoneLoginError(Throwable error) throws Exception {
        //手机号码登录请求出错,取消等待动画
        getDialogManager().dismissDialog();
        handleLoginError(error);
    }

    /**
     * info is ignored; a successful phone login only dismisses the dialog and closes the screen.
     */
    private void onPhoneLoginSuccess(String info) throws Exception {
        //手机号码登录请求成功
        getDialogManager().dismissDialog();
        finish();

    }

    /**
     * Shared by every login path. A BanAccountException becomes a dialog with the reason and the
     * unban date; any other error becomes a toast, chosen by network state.
     */
    private void handleLoginError(Throwable error) {
        if(error instanceof BanAccountException){
            BanAccountException banAccountException = (BanAccountException) error;

            //解析出封停时间
            String illegalMsg = "您的账号因"+banAccountException.getMessage()+"被封禁\n解封时间：";
            // breakIndex marks where the date text will start, so the color span below covers only
            // the date. Example: with a 20-character prefix and an 11-character date, the span
            // runs from 20 to 31.
            int breakIndex = illegalMsg.length();
            // getDate() is read as epoch milliseconds by Date(long) and formatted with the device
            // locale.
            illegalMsg += new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(banAccountException.getDate()));

            SpannableString spannableString = new SpannableString(illegalMsg);
            // appColor is applied from breakIndex to the end of the string, highlighting just the
            // date.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor))
                    , breakIndex
                    ,illegalMsg.length()
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showTitledOkCancelDialog("您被封号了"
                    , spannableString
                    , "确定"
                    , "取消"
                    , null);
        } else {
            // Connectivity is checked after the failure, so offline users get the network hint
            // instead of the exception message.
            if (!NetworkUtil.isNetAvailable(this)) {
                toast("当前网络不可用，请检查网络");
            } else {
                toast(error.getMessage());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 检查手机号码是否输入
     * 检查密码长度
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are trimmed here, so surrounding spaces do not count toward the length.
        String phone = mBinding.etPhone.getText().toString().trim();
        String psw = mBinding.etPassword.getText().toString().trim();
        //点击登录按钮需满足手机号码不为空,密码不少于6位
        mBinding.stvLogin.setEnabled(!TextUtils.isEmpty(phone) && psw.length() > 5);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 显示加载动画
     */
    private void showLoadingDialog(String loadingText, boolean touchCancel, DialogInterface.OnDismissListener listener) {
        // touchCancel is passed twice, filling two consecutive parameters of
        // showProgressDialogFull.
        getDialogManager().showProgressDialogFull(this, loadingText, touchCancel, touchCancel, listener);
    }

    /**
     * 登录成功后接收eventbus登录消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Any LoginEvent closes this screen, whichever path completed the login. The main tab
        // request is subscribed with empty callbacks, so its result is not used here.
        HomeModel.get().getMainTabData().subscribe(data -> { }, error -> { });
        //登录完成，取消dialog并关闭登录页
        getDialogManager().dismissDialog();
        finish();
    }

    private void initOneKeyLogin(boolean initWithIntent) {
        // With the config flag off, no one-key setup happens and only the on-screen logins are
        // available.
        if (AppConfig.oneKeyLoginEnabled) {
            // 授权页相关配置
            OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginAuthViewFactory.createAuthViewConfig(getApplicationContext()));

            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int i, String result) { // i为返回码，result为返回携带的信息
                    // Any code other than 1000 closes the authorization page and drops its
                    // listeners; 1000 leaves it open for the user to press its login button.
                    if (i != 1000) {
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        OneKeyLoginManager.getInstance().removeAllListener();
                    }
                    // onCreate passes false, so at startup these messages are never shown; only a
                    // caller passing true gets a toast per failure code.
                    if (initWithIntent) {
                        switch (i) {
                            case 1002:
                                toast("运营商信息获取失败");
                                break;
                            case 1023:
                                toast("请打开数据网络");
                                break;
                            case 1031:
                                toast("请求过于频繁");
                                break;
                            case 1001:
                                toast("运营商通道关闭");
                                break;
                            case 1000:
                                break;
                            default:
                                toast(getString(R.string.one_key_login_fail));
                                break;
                        }
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int i, String result) {

                    // 授权页点击登录按钮时接口回调监听,i返回码，result为返回携带的信息
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    if (i == 1000 && result != null) {
                        // result is parsed as JSON into OneKeyTokenInfo; a missing object or token
                        // is treated as a failure below.
                        OneKeyTokenInfo info = new Gson().fromJson(result, OneKeyTokenInfo.class);

                        if (info != null && info.getToken() != null) {
                            // The authorization page stays open while the token login runs; it is
                            // closed in onOneKeyLoginSuccess.
                            loginWithOneKeyToken(info.getToken());
                        } else {
                            toast(getString(R.string.one_key_login_fail));
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            OneKeyLoginManager.getInstance().removeAllListener();
                        }
                    } else {
                        toast(getString(R.string.one_key_login_fail));
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        OneKeyLoginManager.getInstance().removeAllListener();
                    }
                }
            });
        }
    }

    /**
     * Follows the phone login pattern: a progress dialog, a request bound to DESTROY, errors
     * handled in doOnError and an empty error consumer.
     */
    private void loginWithOneKeyToken(String token) {
        getDialogManager().showProgressDialog(this);
        AuthModel.get().loginFromOneKey(token)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError(error -> onOneKeyLoginError(error))
                .subscribe(info -> onOneKeyLoginSuccess(info), error -> { });
    }

    /**
     * Dismisses the progress dialog and reports the error; the authorization page is left open.
     */
    private void onOneKeyLoginError(Throwable error) throws Exception {
        getDialogManager().dismissDialog();
        handleLoginError(error);
    }

    private void onOneKeyLoginSuccess(String info) throws Exception {
        getDialogManager().dismissDialog();
        // The authorization page and its listeners are released before this screen finishes.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        finish();
    }
}
