/*
 * Adds navigation-bar setup to the JavaScript bridge: the page sends bar data and button lists as
 * JSON, which are parsed on the bridge thread and handed to abstract callbacks on the main thread
 * for the subclass to render.
 */
package com.priderex.duanhun.ui.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class WebViewNavBridge extends WebViewJsBridge {

    public WebViewNavBridge(WebView webView, BaseActivity activity) {
        super(webView, activity);
    }

    /**
     * 导航栏
     */
    @JavascriptInterface
    public void initNav(String text) {
        // Invalid JSON is dropped silently, so onNavInfo is not called at all.
        try {
            WebJsBeanInfo dataBean = JSON.parseObject(text, WebJsBeanInfo.class);
            runOnMainThread(() -> dispatchNavInfo(dataBean));
        } catch (Exception ignored) {

        }
    }


    private void dispatchNavInfo(WebJsBeanInfo dataBean) {
        onNavInfo(dataBean);
    }

    protected abstract void onNavInfo(WebJsBeanInfo dataBean);


    /**
     * 导航栏按钮
     */
    @JavascriptInterface
    public void initClientBtn(String text) {
        List<WebViewActionBarMenu> list = new ArrayList<>();
        // Unlike initNav, a parse failure still reaches onClientButtons, which then gets an empty
        // list.
        try {
            list.addAll(JSON.parseArray(text, WebViewActionBarMenu.class));
        } catch (Exception ignored) {

        }
        runOnMainThread(() -> dispatchClientButtons(list));
    }

    private void dispatchClientButtons(List<WebViewActionBarMenu> list) {
        onClientButtons(list);
    }

    protected abstract void onClientButtons(List<WebViewActionBarMenu> list);

}
