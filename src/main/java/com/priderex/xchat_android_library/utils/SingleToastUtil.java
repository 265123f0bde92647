/*
 * Shows a short toast through ToastUtils.show(CharSequence).
 */
package com.priderex.xchat_android_library.utils;

/**
 * 短时提示, 同 {@link ToastUtils#show(CharSequence)}
 */
public class SingleToastUtil {

    public static void showToast(CharSequence msg) {
        ToastUtils.show(msg);
    }
}
