package com.priderex.duanhun.utils;

import android.util.Log;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * Debug logging that is written only in debuggable builds.
 */
public class LogUtils {

    private static final String TAG = "duanhun";

    public static void logDebug(String msg) {
        if (BasicConfig.INSTANCE.isDebuggable()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
