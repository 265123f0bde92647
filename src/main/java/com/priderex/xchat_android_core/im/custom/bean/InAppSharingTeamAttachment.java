/*
 * Sends a shared team as custom message type 22, subtype 223, with info as the whole payload in
 * both directions.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingTeamAttachment extends CustomAttachment {

    private String uid;

    private InAppSharingTeamInfo info;

    public InAppSharingTeamAttachment() {
        super(22, 223);
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingTeamInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Passes through a Gson string, so every field Gson serialises is sent, and null fields,
        // which Gson skips by default, are left out.
        return JSON.parseObject(new Gson().toJson(info));
    }
}
