/*
 * Formats an amount as text with DecimalFormat.
 */
package com.priderex.xchat_android_library.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额显示: 最多两位小数, 去掉末尾的 0, 不分组 (例如 1800.0 显示为 "1800", 12.345 显示为 "12.35")
 */
public class AmountFormatter {

    private static final String PATTERN = "0.##";

    public static String format(double amount) {
        // The default locale's symbols apply, so the decimal separator may be a comma.
        DecimalFormat format = new DecimalFormat(PATTERN);
        // HALF_UP instead of DecimalFormat's default HALF_EVEN, so 0.125 shows as "0.13", not
        // "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(amount);
    }

    public static String formatAmount(double amount) {
        return format(amount);
    }
}
