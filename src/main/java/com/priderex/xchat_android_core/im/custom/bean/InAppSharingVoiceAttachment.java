/*
 * Sends a shared voice item as custom message type 22, subtype 224, with info as the whole payload
 * both ways.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.share.bean.InAppSharingVoiceInfo;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingVoiceAttachment extends CustomAttachment {

    private String uid;

    private InAppSharingVoiceInfo info;

    public InAppSharingVoiceAttachment() {
        super(22, 224);
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingVoiceInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Round-trips through a Gson string, so the payload mirrors info's serialised fields,
        // minus nulls, which Gson omits by default.
        return JSON.parseObject(new Gson().toJson(info));
    }
}
