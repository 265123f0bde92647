package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Views of the real love rank dialog: the web view, its loading progress bar and the close
 * button.
 */
public abstract class ActivityRealLoveRankBinding extends ViewDataBinding {
    @NonNull
    public final ImageView close;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;

    protected ActivityRealLoveRankBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView close, ProgressBar progressBar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
