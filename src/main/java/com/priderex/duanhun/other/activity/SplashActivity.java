/*
 * Startup screen that checks or replaces the API host, requests permissions, shows a splash image
 * and gates entry to MainActivity behind a one-time policy consent. onCreate passes
 * initOneKeyLogin to checkPermission and then starts an asynchronous host check. That check either
 * loads main data directly or first fetches domains and stores the chosen hosts, and both routes
 * end in loadMainData and initApp. Separately, hidePrivacyPanel calls loadSplash, which shows the
 * consent panel if consent has not yet been given, or starts a three-second countdown. Every route
 * to MainActivity goes through the launchable flag, so only the first one to fire starts it.
 */
package com.priderex.duanhun.other.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.domain.Domain;
import com.priderex.xchat_android_core.domain.DomainModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.SplashComponent;
import com.priderex.xchat_android_core.utils.DomainUtil;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.netease.nim.uikit.support.glide.GlideApp;

import io.reactivex.Single;

import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SplashActivity";

    /**
     * Cleared on the first navigation to MainActivity; goToMain and the splash-image click both
     * check it, so the timer, skip button and OK button cannot start MainActivity twice.
     */
    private boolean launchable = true;

    private ImageView splashImageView;
    //****<<<<<userPolicyPanel
    private ScrollView privacyLayout;
    private Button cancelButton;
    private Button okButton;
    private TextView policyTipView;
    /**
     * Read from the isAllowedPolicy preference in onCreate; false makes loadSplash show the
     * consent panel instead of starting the countdown.
     */
    private boolean policyAllowed;
    //****>>>>>userPolicyPanel

    /**
     * 跳过
     */
    private TextView jumpView;
    private JumpCountDownTimer jumpTimer;

    /**
     * 图片加载
     */
    private SplashComponent splashVo;

    /**
     * Passed to checkPermission as one group; initOneKeyLogin is the callback handed over with it.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When this activity is not the root of its task it closes at once, so startup work does
        // not run a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            setIntent(new Intent());// make getIntent() return an empty intent
        }

        requestPermissions();

        checkApiHost();


        jumpView = (TextView) findView(R.id.tv_jump);
        privacyLayout = (ScrollView) findView(R.id.layout_privacy);
        //****<<<<<userPolicyPanel

        policyAllowed = (boolean) SharedPreferenceUtils.get("isAllowedPolicy", false);
        cancelButton = (Button) findView(R.id.btn_cancel);
        okButton = (Button) findView(R.id.btn_ok);
        policyTipView = (TextView) findViewById(R.id.tv_policy_tip);
        //****>>>>>userPolicyPanel
        splashImageView = (ImageView) findViewById(R.id.iv_activity);
        splashImageView.setOnClickListener(this);
        jumpView.setOnClickListener(this);
        // Hides the panel and runs loadSplash, which then picks between the consent panel and the
        // countdown; it needs the views and policyAllowed assigned above.
        hidePrivacyPanel();
    }

    private void requestPermissions() {
        checkPermission(this::initOneKeyLogin, R.string.ask_again, permissions);
    }

    private void initOneKeyLogin() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int i, String s) {

            }
        });
    }

    @Override
    public void onPermissionsAllGranted() {
        super.onPermissionsAllGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * 设置自定义隐私权展示面板
     *
     */
    private void showPolicyTip() {

        SpannableString ss = new SpannableString(getString(R.string.str_privacy_policy_tip));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonWebViewActivity.start(SplashActivity.this, UriProvider.getUserProtocolUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.appColor));
                ds.setUnderlineText(false);    //去除超链接的下划线
                ds.clearShadowLayer();
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonWebViewActivity.start(SplashActivity.this, UriProvider.getPrivacyAgreement());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.appColor));
                ds.setUnderlineText(false);    //去除超链接的下划线
                ds.clearShadowLayer();
            }
        };
        // Offsets 4 to 10 and 11 to 17 are fixed character positions in the str_privacy_policy_tip
        // text. The first span opens the user protocol and the second the privacy agreement, so
        // editing that string means moving these offsets.
        ss.setSpan(clickableSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(clickableSpan1, 11, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        policyTipView.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        policyTipView.setMovementMethod(LinkMovementMethod.getInstance());

        //设置拒绝、同意按钮的点击监听
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        privacyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭自定义隐私权面板
     */
    private void hidePrivacyPanel() {
        privacyLayout.setVisibility(View.GONE);
        loadSplash();
    }

    //<<<<<检查服务器地址是否可用
    private void checkApiHost() {

        // The last host that passed the check is cached under AvailableApiHost; when nothing is
        // cached, the built-in default host is tested.
        String apiHost = (String) SharedPreferenceUtils.get("AvailableApiHost", null);
        if (apiHost == null) {
            apiHost = "https://api.example/";
        }
        // isHostAvailable runs inside map on the schedulers that RxHelper.handleSchedulers sets
        // up, and its Boolean result reaches onHostChecked through doOnSuccess.
        Single.just(apiHost)
                .map(host -> isHostAvailable(host))
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(this::onHostChecked)
                .subscribe();
    }

    private static Boolean isHostAvailable(String host) throws Exception {
        return DomainUtil.isAvailableHost(host);
    }

    private void onHostChecked(Boolean available) throws Exception {
        // A failed host leads to a domain fetch, and applyDomain stores the result before loading
        // data; a working host loads data at once.
        if (!available) {
            //如果可用域名不可用,去获取全部域名
            DomainModel.get().getDomains()
                    .compose(RxHelper.handleSchedulers())
                    .doOnSuccess(this::applyDomain)
                    .subscribe();
        } else {
            loadMainData();
        }
    }

    private void applyDomain(Domain domain) throws Exception {
        // A null domain returns before loadMainData, so this route triggers neither the main tab
        // fetch nor initApp.
        if (domain == null)
            return;

        // An empty field leaves its preference untouched; a new API host also re-points
        // UriProvider so later requests use it.
        if (!TextUtils.isEmpty(domain.getApi())) {
            SharedPreferenceUtils.put("AvailableApiHost", domain.getApi());
            UriProvider.initDevUri(domain.getApi());
        }
        if (!TextUtils.isEmpty(domain.getImg())) {
            SharedPreferenceUtils.put("AvailableImgHost", domain.getImg());
        }

        loadMainData();
    }
    //>>>>>检查服务器地址是否可用

    private void loadMainData() {
        // Starts the main tab fetch without handling its result here, then starts app
        // initialisation.
        HomeModel.get().getMainTabData().subscribe();
        initApp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    @SuppressLint("CheckResult")
    private void initApp() {
        InitialModel.get().init(true)
                .subscribe();
    }

    private void loadSplash() {
        splashVo = InitialModel.get().getLocalSplashVo();
        // The image loads only when a splash config is cached locally and has a picture URL.
        if (splashVo != null && !TextUtils.isEmpty(splashVo.getPict())) {
            GlideApp.with(this).load(splashVo.getPict()).into(splashImageView);
        }
        if (!policyAllowed) {
            showPolicyTip();
        } else {
            // 3000 ms with 1000 ms ticks; onTick shows the remaining whole seconds and onFinish
            // calls goToMain.
            jumpTimer = new JumpCountDownTimer(3 * 1000, 1000);
            jumpTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Leaves without saving consent, so the panel appears again on the next launch.
                finish();
                break;
            case R.id.btn_ok:
                // With no break, control falls into the tv_jump case after goToMain, which cancels
                // any timer and calls goToMain again; launchable turns that second call into a
                // no-op.
                SharedPreferenceUtils.put("isAllowedPolicy", true);
                goToMain();
            case R.id.tv_jump:
                if (jumpTimer != null) {
                    jumpTimer.cancel();
                    jumpTimer = null;
                }
                goToMain();
                break;
            case R.id.iv_activity:
                // A click does nothing without splash data, with an empty link or with type 0;
                // otherwise the link and type reach MainActivity as the url and type extras.
                if (splashVo == null) {
                    return;
                }
                String link = splashVo.getLink();
                int type = splashVo.getType();
                if (TextUtils.isEmpty(link) || type == 0) {
                    return;
                }
                //防止多重跳转
                if (launchable) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("url", link);
                    intent1.putExtra("type", type);
                    launchable = false;
                    MainActivity.start(this, intent1);
                    this.finish();
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling goToMain after the activity is destroyed.
        if (jumpTimer != null) {
            jumpTimer.cancel();
        }
    }

    private void goToMain() {
        //防止多重跳转
        if (launchable) {
            launchable = false;
            MainActivity.start(this);
            this.finish();
        }
    }

    /**
     * 倒数计时倒数器
     */
    class JumpCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    total countdown time in millis
         * @param countDownInterval interval between ticks in millis
         */
        public JumpCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so for example 2400 ms remaining shows as 2.
            String second = String.valueOf(millisUntilFinished / 1000);
            String jumpTip = getString(R.string.splash_jump_timer, second);
            jumpView.setText(jumpTip);
        }

        @Override
        public void onFinish() {
            goToMain();
        }
    }


}
