/*
 * Builds and tracks one overlay per page for the loading, no-data and network-error states. Each
 * show method first removes the previous overlay with hide. It then builds the content, either a
 * progress bar or an image-and-text column, and wraps it in a full-size clickable FrameLayout.
 * That frame is added as the host's last child, so it draws on top. statusView remembers the
 * overlay so hide can remove it from its parent.
 */
package com.priderex.duanhun.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面的状态视图 (加载中, 无数据, 网络错误), 盖在页面内容之上; 网络错误时点击执行页面给出的重新加载.
 * 一个页面同时只显示一种状态, hide 后移除. 没有可叠放的容器 (host 为 null) 时不显示.
 */
class StatusViewHelper {

    private static final String DEFAULT_NO_DATA_TEXT = "暂无数据";
    private static final String NETWORK_ERROR_TEXT = "网络异常，点击重试";
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int TEXT_SIZE_SP = 14;

    /**
     * This is the overlay currently shown. It is null after hide, or when the last show had no
     * host.
     */
    private View statusView;

    /**
     * 能直接把状态视图叠放在子 View 之上的容器
     */
    static boolean canOverlay(View view) {
        // In both layouts a later full-size child covers earlier ones, whereas a LinearLayout
        // would place it after them.
        return view instanceof FrameLayout || view instanceof RelativeLayout;
    }

    void showLoading(ViewGroup host, int topMargin) {
        // hide runs even when host is null, so a show without a host still clears the previous
        // state.
        hide();
        if (host != null) {
            show(host, topMargin, new ProgressBar(host.getContext()), 0, null);
        }
    }

    /**
     * @param drawable 图片资源, 0 时不显示图片
     * @param text     为空时显示 "暂无数据"
     * @param bgColor  背景颜色资源, 0 时透明
     */
    void showNoData(ViewGroup host, int topMargin, int drawable, CharSequence text, int bgColor) {
        hide();
        if (host != null) {
            // Both empty and null text fall back to the default text.
            View content = message(host.getContext(), drawable, TextUtils.isEmpty(text) ? DEFAULT_NO_DATA_TEXT : text);
            show(host, topMargin, content, bgColor, null);
        }
    }

    /**
     * @param reloadListener 点击时 (状态视图移除后) 调用
     */
    void showNetworkError(ViewGroup host, int topMargin, View.OnClickListener reloadListener) {
        hide();
        if (host != null) {
            show(host, topMargin, message(host.getContext(), 0, NETWORK_ERROR_TEXT), 0, reloadListener);
        }
    }

    void hide() {
        // The current parent is used rather than a stored host. A view already detached, with a
        // null parent, is simply forgotten.
        if (statusView != null && statusView.getParent() instanceof ViewGroup) {
            ((ViewGroup) statusView.getParent()).removeView(statusView);
        }
        statusView = null;
    }

    private static View message(Context context, int drawable, CharSequence text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (drawable != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(drawable);
            layout.addView(imageView);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        return layout;
    }

    private void show(ViewGroup host, int topMargin, View content, int bgColor, View.OnClickListener clickListener) {
        Context context = host.getContext();
        FrameLayout frame = new FrameLayout(context);
        // The content keeps its natural size and is centred in the full-size frame.
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // bgColor is a color resource id resolved here. 0 leaves the frame transparent so the page
        // shows through.
        frame.setBackgroundColor(bgColor != 0 ? context.getResources().getColor(bgColor) : Color.TRANSPARENT);
        // 挡住下面内容的点击
        frame.setClickable(true);
        if (clickListener != null) {
            frame.setOnClickListener(v -> {
                // The overlay removes itself before the listener runs. If hide ran after, it would
                // remove a state the listener had just shown, such as loading.
                hide();
                clickListener.onClick(v);
            });
        }
        ViewGroup.MarginLayoutParams params;
        // The params type must match the host so the host accepts them. Both fill the host, and
        // topMargin leaves that many pixels at the top uncovered.
        if (host instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.topMargin = topMargin;
        host.addView(frame, params);
        statusView = frame;
    }
}
