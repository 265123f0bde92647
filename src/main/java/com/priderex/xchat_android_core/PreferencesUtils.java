package com.priderex.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * Flags of the app kept in its preferences.
 */
public class PreferencesUtils {

    private static final String PREFS_NAME = "xchat_preferences";
    private static final String KEY_FIRST_QQ = "first_qq";

    private PreferencesUtils() {
    }

    /**
     * Whether the next QQ login is a first one (set again on logout).
     */
    public static void setFristQQ(boolean first) {
        getPreferences().edit().putBoolean(KEY_FIRST_QQ, first).apply();
    }

    private static SharedPreferences getPreferences() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
