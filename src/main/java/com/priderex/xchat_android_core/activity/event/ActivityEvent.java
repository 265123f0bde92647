/*
 * Holds one lottery info value; the setter stores it and returns that same object to the caller.
 */
package com.priderex.xchat_android_core.activity.event;

import com.priderex.xchat_android_core.activity.bean.LotteryInfo;

public class ActivityEvent {

    private LotteryInfo lotteryInfo;

    public LotteryInfo setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
        return this.lotteryInfo;
    }

}
