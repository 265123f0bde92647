/*
 * Maps a date to its zodiac sign name by month and day, as read in the default time zone of
 * Calendar.
 */
package com.priderex.xchat_android_core.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 星座
 */
public class StarUtils {

    /**
     * 每个月中下一个星座开始的日子 (1 月 20 日起为水瓶座, 2 月 19 日起为双鱼座, ...)
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 从 1 月的摩羯座开始, 按月排列
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * 日期所在的星座, 例如 3 月 21 日为白羊座
     */
    public static String getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Before the month's start day the sign is the month's own entry, otherwise the next one;
        // e.g. 12 月 25 日: month 11, and 25 ≥ 22, so index 12 gives 摩羯座.
        return day < START_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }
}
