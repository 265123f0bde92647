/*
 * Stores and reads typed values in one private SharedPreferences file of the app context. put
 * picks the editor method from the runtime type of the value, and get picks the getter from the
 * type of the default, so a key must be read back with a default of the same type it was written
 * with.
 */
package com.priderex.xchat_android_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * 简单键值存储: 值的类型由写入的值或读取时的默认值决定 (String, Integer, Boolean, Float, Long)
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存, 值为 null 时删除该键; 不支持的类型按字符串保存
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Passing null removes the key, so a later get returns the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their text, e.g. a Double 1.5 becomes the string "1.5",
            // and must be read back with a String default.
            editor.putString(key, value.toString());
        }
        // apply writes in the background and reports no failure to the caller.
        editor.apply();
    }

    /**
     * 读取, 按默认值的类型取值; 默认值为 null 时按字符串读取
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getPreferences();
        // A null default reads a String; if the key holds another type, getString throws
        // ClassCastException.
        if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default type reads the key as a String, using the default's text, and returns
        // that String.
        return sp.getString(key, defaultObject.toString());
    }
}
