/*
 * Null-or-empty checks for any CharSequence, with no trimming of whitespace.
 */
package com.priderex.xchat_android_library.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        // The null check runs first, so a null string is never dereferenced.
        return str == null || str.length() == 0;
    }

    /**
     * 不为 null 且长度不为 0
     */
    public static boolean is_Notempty(CharSequence str) {
        return !isEmpty(str);
    }
}
