/*
 * Null-tolerant emptiness check for any Collection.
 */
package com.priderex.xchat_android_library.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
