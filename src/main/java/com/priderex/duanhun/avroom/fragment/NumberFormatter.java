package com.priderex.duanhun.avroom.fragment;

import java.util.Locale;

/**
 * 榜单数值的显示: 一万以下原样显示, 一万及以上以 "万" 为单位保留一位小数, 如 123456 显示为 12.3万
 */
public class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(long value) {
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(Locale.CHINA, "%.1f万", value / 10000d);
    }
}
