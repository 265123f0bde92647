// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: screen sizes and
// dp conversion, from the app's display metrics (the system's before NimUIKit.init).
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.netease.nim.uikit.api.NimUIKit;

public final class ScreenUtil {

    /** The screen width in pixels when the class was first used. */
    public static int screenWidth = metrics().widthPixels;

    /** Share of the screen's shorter side that a dialog takes. */
    private static final float DIALOG_WIDTH_RATIO = 0.85f;

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        Context context = NimUIKit.getContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * metrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The width of a centred dialog: a share of the screen's shorter side. */
    public static int getDialogWidth() {
        DisplayMetrics metrics = metrics();
        return (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * DIALOG_WIDTH_RATIO);
    }

    /** A dimension resource of the app in whole pixels. */
    public static int getDimension(int dimenId) {
        return NimUIKit.getContext().getResources().getDimensionPixelSize(dimenId);
    }
}
