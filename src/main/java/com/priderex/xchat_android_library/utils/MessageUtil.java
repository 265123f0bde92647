package com.priderex.xchat_android_library.utils;

/**
 * 提示消息, 同 {@link ToastUtils#show(CharSequence)}
 */
public class MessageUtil {

    public static void show(CharSequence msg) {
        ToastUtils.show(msg);
    }
}
