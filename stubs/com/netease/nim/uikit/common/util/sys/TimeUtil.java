// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: how a time is
// shown in message lists: the clock time today, "昨天" yesterday, the weekday within the last week,
// the date earlier (with the year when it is not this year). Abbreviated, the clock time is left
// out of all but today's.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TimeUtil() {
    }

    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);

        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long today = startOfToday.getTimeInMillis();
        long day = 24L * 60 * 60 * 1000;

        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String dayText;
        if (milliseconds >= today) {
            return clock;
        } else if (milliseconds >= today - day) {
            dayText = "昨天";
        } else if (milliseconds >= today - 6 * day) {
            dayText = WEEKDAYS[then.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (then.get(Calendar.YEAR) == startOfToday.get(Calendar.YEAR)) {
            dayText = new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
        } else {
            dayText = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(date);
        }
        return abbreviate ? dayText : dayText + " " + clock;
    }
}
