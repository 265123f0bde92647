/*
 * Formats epoch milliseconds, either with a SimpleDateFormat pattern in the default locale and
 * time zone or through Android's locale-aware date formatting.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class DateUtils {

    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按 pattern (SimpleDateFormat 格式) 格式化毫秒时间, 例如 format(t, "yyyy-MM-dd")
     */
    public static String format(long timeMillis, String pattern) {
        // A new SimpleDateFormat each call, as instances are not thread-safe; an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 格式化为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(long timeMillis) {
        return format(timeMillis, PATTERN_DATE_TIME);
    }

    /**
     * 当前时间, 格式 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTimeString() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * 按系统的日期格式显示时间
     *
     * @param showTime 是否带上时分
     * @param showYear 是否带上年份
     */
    public static String formatTime(Context context, long timeMillis, boolean showTime, boolean showYear) {
        int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE;
        // One of the two year flags is always set; e.g. showTime true and showYear false give
        // FORMAT_SHOW_DATE | FORMAT_NO_YEAR | FORMAT_SHOW_TIME.
        flags |= showYear ? android.text.format.DateUtils.FORMAT_SHOW_YEAR : android.text.format.DateUtils.FORMAT_NO_YEAR;
        if (showTime) {
            flags |= android.text.format.DateUtils.FORMAT_SHOW_TIME;
        }
        return android.text.format.DateUtils.formatDateTime(context, timeMillis, flags);
    }
}
