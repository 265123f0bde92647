/*
 * Parses account strings into numbers through toLong, with several aliases that all share its
 * fallback.
 */
package com.priderex.xchat_android_library.utils;

/**
 * 账号 (云信 account 即 uid 的字符串) 与数字之间的转换; 无法转换时得到 0
 */
public class AccountUtils {

    public static long toLong(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed; e.g. " 123 " gives 123, "12a" gives 0.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String str) {
        return toLong(str);
    }

    /**
     * 云信账号转 uid
     */
    public static long toUid(String account) {
        return toLong(account);
    }

    public static long parseUid(String account) {
        return toLong(account);
    }

    public static int toInt(String str) {
        // Values outside int range wrap in the narrowing cast; e.g. 4294967297 gives 1.
        return (int) toLong(str);
    }

    public static Integer toInteger(String str) {
        return toInt(str);
    }
}
