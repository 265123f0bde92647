package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * The room settings changed (first 20): 201 gift effects, 202 audio quality, 203 opening screen
 * closed. data carries the room info after the change under "roomInfo".
 */
public class RoomInfoAttachment extends CustomAttachment {

    public RoomInfo roomInfo;

    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null && data.containsKey("roomInfo")) {
            roomInfo = new Gson().fromJson(data.getJSONObject("roomInfo").toJSONString(), RoomInfo.class);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (roomInfo != null) {
            data.put("roomInfo", JSON.parseObject(new Gson().toJson(roomInfo)));
        }
        return data;
    }
}
