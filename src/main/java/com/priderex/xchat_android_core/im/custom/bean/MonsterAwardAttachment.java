/*
 * Carries an award notice of type 19/191 with a message, a title and a routerType/routerValue
 * pair. parseData fills only the keys that are present, and packData always writes all four back.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class MonsterAwardAttachment extends CustomAttachment {

    public String msg;
    public int routerType;
    public String routerValue;
    public String title;

    /**
     * Neither parseData nor packData uses this field.
     */
    public int mSecond;

    public MonsterAwardAttachment() {
        super(19, 191);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The parent's parsing runs first. The null check below still guards every key read.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("routerType")) {
                // A key that is left out keeps its current value, so routerType stays 0 on a fresh
                // instance.
                routerType = data.getInteger("routerType");
            }
            if (data.containsKey("routerValue")) {
                routerValue = data.getString("routerValue");
            }
            if (data.containsKey("title")) {
                title = data.getString("title");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        final JSONObject data = new JSONObject();
        data.put("routerType", routerType);
        data.put("msg", msg);
        data.put("routerValue", routerValue);
        data.put("title", title);
        return data;
    }
}
