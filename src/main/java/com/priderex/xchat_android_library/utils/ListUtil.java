/*
 * Forwards a list's empty check unchanged to CollectionUtils.isEmpty.
 */
package com.priderex.xchat_android_library.utils;

import java.util.List;

/**
 * 列表工具, 同 {@link CollectionUtils}
 */
public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
