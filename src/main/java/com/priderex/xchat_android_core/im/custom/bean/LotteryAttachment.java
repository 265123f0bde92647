/*
 * Carries a LotteryInfo as the data object of a custom IM attachment, converting it with fastjson
 * in both directions.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.activity.bean.LotteryInfo;

/**
 * A lottery chance was won (first 13). data is the lottery.
 */
public class LotteryAttachment extends CustomAttachment {

    private LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Without data, lotteryInfo stays unset and getLotteryInfo returns null.
        if (data != null) {
            lotteryInfo = data.toJavaObject(LotteryInfo.class);
        }
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(lotteryInfo);
    }
}
