/*
 * Carries a gold amount in a custom message whose types come from the caller. Only that amount
 * travels, under the key gold, while uid stays local.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class LuckyAttachment extends CustomAttachment {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public int getGlodNum() {
        return glodNum;
    }

    public void setGlodNum(int glodNum) {
        this.glodNum = glodNum;
    }

    private int glodNum;

    public LuckyAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The payload must hold gold, because getInteger's Integer result is unboxed for the int
        // setter.
        setGlodNum(data.getInteger("gold"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("gold", glodNum);
        return data;
    }

}
