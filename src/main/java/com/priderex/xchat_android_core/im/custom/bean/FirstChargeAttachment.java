/*
 * Decodes a first-recharge notification. After the base class handles the payload, Gson turns the
 * whole payload into a RookieicFirstRechargeInfo.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.withdraw.bean.RookieicFirstRechargeInfo;
import com.google.gson.Gson;

public class FirstChargeAttachment extends CustomAttachment{
    /**
     * Only parseData sets this, so it stays null until a payload has been parsed.
     */
    public RookieicFirstRechargeInfo data;

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);

        String str = data.toJSONString();
        this.data = new Gson().fromJson(str, RookieicFirstRechargeInfo.class);
    }

    public FirstChargeAttachment(int first, int second) {
        super(first, second);
    }

    public FirstChargeAttachment() {
    }


}
