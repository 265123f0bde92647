// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: string helpers.
package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A random UUID as 32 hex digits, e.g. for a new file's name. */
    public static String get36UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
