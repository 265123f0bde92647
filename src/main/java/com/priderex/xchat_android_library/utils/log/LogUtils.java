/*
 * Wraps android.util.Log so that the tag can be a string or any object, which is named by its
 * class.
 */
package com.priderex.xchat_android_library.utils.log;

import android.util.Log;

/**
 * 日志; tag 可以是字符串, 也可以是发出日志的对象 (取其类名)
 */
public class LogUtils {

    /**
     * Null becomes the fixed tag "LogUtils", a String is used as it is, and any other object gives
     * its simple class name. For example, a MainActivity instance gives "MainActivity", and an
     * anonymous class gives an empty string.
     */
    private static String tag(Object tag) {
        if (tag == null) {
            return "LogUtils";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }
}
