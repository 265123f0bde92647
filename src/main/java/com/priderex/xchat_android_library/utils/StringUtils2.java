/*
 * String helpers: an empty check passed on to StringUtils, null-aware equality, and joining a
 * collection with a separator.
 */
package com.priderex.xchat_android_library.utils;

import java.util.Collection;

/**
 * 字符串工具
 */
public class StringUtils2 {

    /**
     * null 或长度为 0 (不去除空白)
     */
    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * 两个字符串相同 (都为 null 也算相同)
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 用分隔符连接各元素的字符串形式, 例如 [1, 2, 3] 与 "," 得到 "1,2,3"; null 或空集合得到空串
     */
    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                if (!first) {
                    // The separator goes before every element except the first, so there is no
                    // trailing separator. A null separator is appended as the text "null".
                    sb.append(separator);
                }
                // Null elements are appended as the text "null", through
                // StringBuilder.append(Object).
                sb.append(item);
                first = false;
            }
        }
        return sb.toString();
    }
}
