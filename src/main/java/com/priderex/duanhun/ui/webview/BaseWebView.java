/*
 * A WebView that reports every scroll change to one optional listener after the platform's own
 * handling has run.
 */
package com.priderex.duanhun.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    private OnScrollListener scrollListener;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves as in a plain WebView.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * A new listener replaces the old one; passing null stops the callbacks.
     */
    public void setOnScrollChangeListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the new and old horizontal and vertical scroll offsets.
     */
    public interface OnScrollListener {
        /**
         * @see View#onScrollChanged(int, int, int, int)
         */
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
