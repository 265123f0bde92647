/*
 * Reads the secure-settings Android ID through the context's content resolver and turns a missing
 * value into an empty string, so callers never get null.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识 (Android ID), 取不到时为空串
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
