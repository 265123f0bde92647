// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: log lines
// through android.util.Log (a message without a tag goes under "NIM").
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public final class LogUtil {

    private static final String DEFAULT_TAG = "NIM";

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void audio(String msg) {
        Log.i("AudioRecord", String.valueOf(msg));
    }
}
