/*
 * Carries a MsgCounter in a custom attachment. Gson converts it to and from the attachment's
 * fastjson payload, with the JSON text as the go-between in both directions.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class FCMsgCounterAttachment extends CustomAttachment {
    private MsgCounter msgCounter;

    public FCMsgCounterAttachment() {
        // This is the only constructor, so every instance passes this fixed pair of codes to the
        // base class.
        super(39, 391);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The whole payload becomes the counter. Gson leaves any field with no matching key at its
        // default.
        msgCounter = new Gson().fromJson(data.toJSONString(), MsgCounter.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(this.msgCounter));
    }
}
