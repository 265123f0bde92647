/*
 * Maps the whole data object onto a RedPacketInfoV2 and back with fastjson, with no wrapper key.
 * The packet's JSON keys are therefore the bean's property names.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfoV2;

/**
 * A red packet was received (first 11). data is the packet.
 */
public class RedPacketAttachment extends CustomAttachment {

    private RedPacketInfoV2 redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketInfoV2 getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfoV2 redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // Each RedPacketInfoV2 property is bound from the key of the same name. Keys the bean
            // lacks are ignored under fastjson's default binding.
            redPacketInfo = data.toJavaObject(RedPacketInfoV2.class);
        }
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(redPacketInfo);
    }
}
