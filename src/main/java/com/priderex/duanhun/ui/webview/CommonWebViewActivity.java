/*
 * Hosts a web page in a WebView with back, close and share controls; start opens it with the
 * address in the "url" extra. setupWebView enables JavaScript and DOM storage and exposes a
 * WebViewNavBridge as androidJsObj, so the page can set the right-hand action, add image buttons
 * that call page functions, and close the activity. A fake progress animation runs until
 * onPageFinished. The chrome client sets the title and passes file choices through
 * onActivityResult. Share outcomes are reported back to the page through its sharCallback
 * function.
 */
package com.priderex.duanhun.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.ShareDialog;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.utils.GsonUtils;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import com.priderex.xchat_android_core.web.bean.WebSharCallback;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * 通用的WebViewActivity，实现了常用的WebViewClient和WebChromeClient
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener, ShareDialog.ShareTargetListener {

    /**
     * Simulated load progress, raised by progressRunnable from 0 up to 96.
     */
    private int progress;
    private WebViewNavBridge jsBridge;
    private BaseWebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView shareButton;
    private LinearLayout actionBarMenu;
    private TextView rightTitleView;

    /**
     * Drives the progress animation on the main thread and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Last nav info pushed by the page; configureRightTitle reads it, and sharing uses it as the
     * payload.
     */
    private WebJsBeanInfo shareInfo;

    public static void start(Context context, String url) {
        // Drops the call when ClickUtils reports a click within 500 ms, so a double tap opens only
        // one page.
        if (ClickUtils.isFastClick(500l)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);

        String url=getIntent().getStringExtra("url");
        LogUtil.e("mylog",url);
        // setupWebView uses webView at once, so bindViews must run first, and loadUrl comes last
        // so the clients and bridge are in place for the first page.
        bindViews();
        setupWebView();
        loadUrl(url);
    }

    private void configureRightTitle(WebJsBeanInfo.DataBean navInfo) {
        // The switch reads the type from shareInfo rather than navInfo, so shareInfo must be set
        // before this runs. Type 1 makes the right text load navInfo's link in this WebView, 2
        // only shows the share button, 3 makes the right text open a native route, and any other
        // type leaves the bar unchanged.
        switch (shareInfo.getType()) {
            case 1:
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(navInfo.getTitle());
                rightTitleView.setOnClickListener(v -> loadLink(navInfo,v));
                break;
            case 2:
              shareButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(navInfo.getTitle());
                rightTitleView.setOnClickListener(v -> openRoute(navInfo,v));
                break;
            default:
                break;
        }
    }

    private void loadLink(WebJsBeanInfo.DataBean navInfo, View v) {
        webView.loadUrl(navInfo.getLink());
    }

    private void openRoute(WebJsBeanInfo.DataBean navInfo, View v) {
        // The router value is passed as text, whatever its type.
        MessageRouter.route(this, navInfo.getRouterType(), String.valueOf(navInfo.getRouterVal()));
    }

    private void bindViews() {
        webView = (BaseWebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rightTitleView = (TextView) findViewById(R.id.tv_title_right);
        shareButton = (ImageView) findViewById(R.id.img_share);
        shareButton.setOnClickListener(this);
        actionBarMenu = (LinearLayout) findViewById(R.id.v_action_bar_menu);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Starts the fake progress at once; it climbs until onPageFinished sets 100 and hides the
        // bar.
        handler.post(progressRunnable);
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        jsBridge = new WebViewNavBridge(webView, this) {
            @Override
            protected void onNavInfo(WebJsBeanInfo webJsBeanInfo) {
                // Stored before configureRightTitle, which reads this field.
                shareInfo = webJsBeanInfo;
                configureRightTitle(webJsBeanInfo.getData());
            }

            @Override
            protected void onClientButtons(List<WebViewActionBarMenu> actionBarMenus) {
                // Old buttons are removed first, so a null or empty list clears the menu.
                actionBarMenu.removeAllViews();
                if (actionBarMenus == null) {
                    return;
                }
                for (WebViewActionBarMenu menu : actionBarMenus) {
                    if (menu == null) {
                        continue;
                    }
                    ImageView imageView = new ImageView(CommonWebViewActivity.this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setAdjustViewBounds(true);
                    // Inserting at index 0 shows the buttons in reverse list order, with the last
                    // one leftmost.
                    actionBarMenu.addView(imageView, 0);
                    ImageLoader.loadImage(imageView, menu.getBtnUrl());

                    imageView.setOnClickListener(v -> runFcName(menu, v));
                }
            }

            private void runFcName(WebViewActionBarMenu menu, View v) {
                // Calls the page's global function named by fcName with no arguments and ignores
                // its return value; for example, a fcName of openRule runs openRule().
                CommonWebViewActivity.this.webView.evaluateJavascript(menu.getFcName() + "()", null);
            }

            @Override
            protected void closeActivity() {
                finish();
            }
        };
        // The mixed content setting exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page scripts reach the bridge through the global object androidJsObj.
        webView.addJavascriptInterface(jsBridge, "androidJsObj");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView1, String s) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                // The close button appears only when there is history, because back then steps
                // through pages rather than leaving the screen.
                if (webView.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
                // tv_close mirrors the visibility just chosen for iv_close.
                findViewById(R.id.tv_close).setVisibility(closeButton.getVisibility());
                super.onPageFinished(webView1, s);
            }
        });
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // CrashReport's JavaScript monitor is enabled again on every progress update.
                CrashReport.setJavascriptMonitor(webView, true);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title is shown as an empty string.
                if (title == null) {
                    title = "";
                }
                titleView.setText(title);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null first, so the earlier request
                // finishes before the new one is kept.
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }

                filePathsCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    // 5174 is the request code that onActivityResult matches to hand the chosen
                    // files to this callback.
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    // With no app to pick files, the callback is dropped, and false tells the
                    // WebView the chooser was not shown.
                    filePathsCallback = null;
                    return false;
                }
                return true;
            }

        };
        webView.setWebChromeClient(chromeClient);
        // "qmApp" is appended directly to the default user agent, with no space before it.
        webView.getSettings()
                .setUserAgentString(webView.getSettings().getUserAgentString() + "qmApp");
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private WebChromeClient chromeClient;

    @Override
    public void onBackPressed() {
        // System back walks the WebView history first and leaves the screen only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_share) {
            ShareDialog dialog = new ShareDialog(this);
            dialog.setShareType(ShareDialog.SHARE_TYPE_WEB);
            dialog.setShareTargetListener(this);
            // The dialog is shown only while the window has focus.
            if (this.hasWindowFocus()) {
                dialog.show();
            }
        } else if (id == R.id.iv_back) {
            // The back arrow works like system back, while close always finishes.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onShareTargetSelected(Platform shareType) {
        Log.d("=======3", shareType.getName() + "," + Thread.currentThread().getName());
        // Without nav info nothing is shared, but the success callback below is still sent to the
        // page.
        if (shareInfo != null) {
            // RxHelper.handleSchedulers sets the threads, and both errors and the returned message
            // are shown as toasts.
            ShareModel.get().shareH5(shareInfo.getData(), shareType)
                    .compose(RxHelper.handleSchedulers())
                    .doOnError(this::showShareError)
                    .subscribe(this::showShareMessage);
        }
        // The page receives sharCallback with a JSON WebSharCallback holding the SUCCESS code and
        // the platform name.
        final String s = GsonUtils.GsonString(new WebSharCallback(WebSharCallback.SUCCESS, shareType.getName()));
        // Posting through the WebView runs the script on its thread, whatever thread called this
        // method.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("sharCallback(" + s + ")", null);
            }
        });
    }

    private void showShareError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void showShareMessage(String message) throws Exception {
        toast(message);
    }

    @Override
    public void onShareFailed() {
        // Failure sends the FAILED code with an empty platform name.
        final String s = GsonUtils.GsonString(new WebSharCallback(WebSharCallback.FAILED, ""));
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("sharCallback(" + s + ")", null);
            }
        });
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 0, steps of 3 every 10 ms reach 96 after 32 runs (about 320 ms). The
            // loop then stops, and the bar waits at 96 until onPageFinished.
            if (progress < 96) {
                progress += 3;
                progressBar.setProgress(progress);
                handler.postDelayed(progressRunnable, 10);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Pending progress runs are removed first, so none touches the views after destroy.
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            handler = null;
        }
        try {
            if (webView != null) {
                // The WebView is detached from its parent before destroy; any exception during
                // this teardown is only printed.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsBridge != null) {
            // The bridge is disposed after the WebView is destroyed.
            jsBridge.dispose();
        }
        super.onDestroy();
    }

    /**
     * Single-Uri callback, answered by request code 5173.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Multi-Uri callback, set by onShowFileChooser and answered by request code 5174.
     */
    private ValueCallback<Uri[]> filePathsCallback;

    @Override
    @SuppressLint({"NewApi"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5173) {
            if (filePathCallback == null) {
                return;
            }

            // A cancelled result or missing data delivers null.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 5174) {
            if (filePathsCallback == null) {
                return;
            }

            // parseResult turns the result code and intent into the chosen Uris, or null when
            // cancelled.
            filePathsCallback.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared after use, so each callback is answered only once.
            filePathsCallback = null;
        }
    }
}
