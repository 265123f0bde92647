/*
 * A single static check that hands the list to CollectionUtils.isEmpty and returns its answer.
 */
package com.priderex.xchat_android_library.utils;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * null 或没有元素
     */
    public static boolean isListEmpty(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
