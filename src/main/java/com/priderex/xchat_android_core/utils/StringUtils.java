/*
 * String helpers for blank checks and for number parsing that falls back to a default instead of
 * throwing.
 */
package com.priderex.xchat_android_core.utils;

import com.priderex.xchat_android_library.utils.AccountUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 转为 long, 无法转换时为 0
     */
    public static long toLong(String str) {
        return AccountUtils.toLong(str);
    }

    /**
     * 转为 int, 无法转换时为 defaultValue
     */
    public static int toInt(String str, int defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42, while "4.2" or a value
            // past int range gives defaultValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
