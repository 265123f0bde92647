/*
 * Holds one SharedPreferences file for the whole app behind a lazily created singleton. Writes go
 * through apply, and reads return a default when a key is missing.
 */
package com.priderex.xchat_android_library.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置 (SharedPreferences) 的读写
 */
public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "xchat_preference";

    /**
     * Volatile, so double-checked locking never hands out a partly built instance.
     */
    private static volatile PreferenceHelper sInstance;

    private final SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        // The application context is used, so the singleton does not hold the first caller's
        // activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used, and contexts passed on later calls are ignored.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreferenceHelper.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 没有保存过时返回 -1
     */
    public int getInt(String key) {
        // A stored -1 cannot be told apart from a missing key.
        return mPreferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background and updates memory at once, so a read right after
        // this call sees the new value.
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 保存的值的文字形式 (任何类型); 没有保存过时返回 null
     */
    public String read(String key) {
        // getAll lets a value of any stored type be read. For example, a stored boolean true reads
        // as "true", and an int 5 reads as "5".
        Object value = mPreferences.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }
}
