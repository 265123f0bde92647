/*
 * Forwards every toast call to ToastUtils. show and showToast with a context do the same thing,
 * and the form without a context uses the app context from BasicConfig.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;

/**
 * 短时提示, 同 {@link ToastUtils}
 */
public class ToastUtil {

    public static void show(CharSequence msg) {
        ToastUtils.show(msg);
    }

    public static void show(Context context, CharSequence msg) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, CharSequence msg) {
        ToastUtils.show(context, msg);
    }
}
