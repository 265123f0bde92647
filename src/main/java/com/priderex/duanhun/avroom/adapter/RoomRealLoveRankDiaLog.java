/*
 * Activity that shows a target user's ranking page in a WebView and lets the page close it or pick
 * files. start debounces taps and passes the uid as an extra. init configures the WebView, loads
 * the URL built from that uid and wires up the close button. A simulated progress bar advances on
 * a Handler until the page finishes. File chooser requests from the page wait in filePathCallback
 * until onActivityResult answers them.
 */
package com.priderex.duanhun.avroom.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.ActivityRealLoveRankBinding;
import com.priderex.duanhun.ui.webview.WebViewJsBridge;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.ClickUtils;

/**
 * 用WebView展示目标用户的排行榜
 */

@ActivityLayout(layoutId = R.layout.activity_real_love_rank)
public class RoomRealLoveRankDiaLog extends BaseBindingActivity<ActivityRealLoveRankBinding> {

    /**
     * Request code used to match the file chooser result in onActivityResult.
     */
    private static final int REQUEST_SELECT_FILE = 5174;

    private Handler handler = new Handler();
    private WebView webView;
    private ProgressBar progressBar;
    private ValueCallback<Uri[]> filePathCallback;
    private WebChromeClient webChromeClient;
    private int progress;

    public static void start(Context context, String targetUid) {
        // A tap within 500 ms of the last one is dropped, so the page is not opened twice.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        Intent intent = new Intent(context, RoomRealLoveRankDiaLog.class);
        intent.putExtra("targetUid", targetUid);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        webView = mBinding.webView;
        progressBar = mBinding.progressBar;
        Intent intent = getIntent();
        // Without an intent, the WebView is left unconfigured and nothing loads.
        if (intent == null) {
            return;
        }
        String targetUid = intent.getStringExtra("targetUid");
        initWebView();
        loadUrl(UriProvider.getLoveRank(targetUid));
        mBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Starts the simulated progress before loading, so the bar moves while the first request
        // is pending.
        handler.post(progressRunnable);
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposed to page scripts as androidJsObj; its close request finishes this activity.
        WebViewJsBridge webViewJsBridge = new WebViewJsBridge(webView, this) {
            @Override
            protected void closeActivity() {
                finish();
            }
        };
        if (Build.VERSION.SDK_INT >= 21) {//允许http和https混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(webViewJsBridge, "androidJsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Finishing jumps the bar to 100 and hides it, whatever value the simulation had
                // reached.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            /**
             * For Android >= 5.0
             */
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A request still pending is answered with null first, so the page is not left
                // waiting on it.
                if (RoomRealLoveRankDiaLog.this.filePathCallback != null) {
                    RoomRealLoveRankDiaLog.this.filePathCallback.onReceiveValue(null);
                    RoomRealLoveRankDiaLog.this.filePathCallback = null;
                }
                RoomRealLoveRankDiaLog.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    RoomRealLoveRankDiaLog.this.filePathCallback = null;
                    return false;
                }
                return true;
            }
        };
        webView.setWebChromeClient(webChromeClient);
        // Appends a marker to the user agent so pages can tell they are running inside the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "qmApp");//设置手机的UA
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds 3 every 10 ms and stops at 96, which takes 32 steps or about 320 ms, leaving
            // the rest of the bar for onPageFinished.
            if (progress < 96) {
                progress = progress + 3;
                progressBar.setProgress(progress);
                handler.postDelayed(progressRunnable, 10);
            }
        }
    };

    public void loadUrl(String path) {
        webView.loadUrl(path);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseResult turns the chooser result into a Uri array, or null when cancelled; the
        // callback is then cleared so it is answered only once.
        if (requestCode == REQUEST_SELECT_FILE && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

}
