/*
 * Holds one static offset between the device clock and server time, so later reads approximate
 * server time.
 */
package com.priderex.xchat_android_core.utils;

// 本地时间与服务器时间的偏移校正
public class CurrentTimeUtils {
    private static long offsetTime = 0; // 本地时间与服务器时间的偏移量

    /**
     * 用服务器时间计算偏移量，为0时忽略
     */
    public static void initTime(long serverTime) {
        if (serverTime == 0) return;
        long currentTime = System.currentTimeMillis();
        // Local 10,000 and server 9,000 give offset 1,000, which getCurrentTime then subtracts.
        offsetTime = currentTime - serverTime;
    }

    /**
     * 返回校正偏移量后的当前时间
     *
     * @return
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() - offsetTime;
    }
}
