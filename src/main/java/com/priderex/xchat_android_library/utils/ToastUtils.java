/*
 * Shows short toasts from any thread. Calls without a context use the context stored in
 * BasicConfig.INSTANCE, and all forms end in show(Context, CharSequence). That method filters out
 * empty input, then either shows the toast at once or posts it to the main looper.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * 短时提示, 可在任意线程调用
 */
public class ToastUtils {

    /**
     * Created once on the main looper, so toasts posted from background threads run on the UI
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(CharSequence msg) {
        // Until setAppContext has been called, this context is null and the toast is dropped
        // silently by the check below.
        show(BasicConfig.INSTANCE.getAppContext(), msg);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * 空内容不提示
     */
    public static void show(Context context, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context keeps a queued toast from holding on to an activity that
        // may have finished.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast is shown at once, and from any other thread it is queued
        // for the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showShort(CharSequence msg) {
        show(msg);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }
}
