package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Carries a message text and a router value string as an IM attachment; parseData and packData use
 * the same two keys, "msg" and "routerValue".
 */
public class RoomPushActionAttachment extends CustomAttachment {
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRouterValue() {
        return routerValue;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    private String msg; //message content
    private String routerValue;

    public RoomPushActionAttachment(int first, int second) {
        super(first, second);

    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // getString leaves a field null when its key is absent, and packData then writes that null
        // back under the same key.
        this.msg = jsonObject.getString("msg");
        this.routerValue = jsonObject.getString("routerValue");
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", this.msg);
        jsonObject.put("routerValue", this.routerValue);
        return jsonObject;
    }


}
