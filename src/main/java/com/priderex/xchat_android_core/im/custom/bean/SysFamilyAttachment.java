package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Carries a system notice as an IM attachment: a title, message text, a route type and value, and
 * a creation time. Its public fields are filled by parseData and written by packData under the
 * same five keys.
 */
public class SysFamilyAttachment extends CustomAttachment {
    public String title;
    public String msg;
    public int routerType;
    public String routerValue;
    public long createTime;

    public SysFamilyAttachment(int main, int sub) {
        super(main, sub);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The superclass parse runs first. After that, each field is overwritten only when its key
        // is present, so an absent key leaves the field at its current value, which is 0 or null
        // on a new object.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("msg")) {
                this.msg = data.getString("msg");
            }
            if (data.containsKey("title")) {
                this.title = data.getString("title");
            }
            if (data.containsKey("routerType")) {
                this.routerType = data.getInteger("routerType");
            }
            if (data.containsKey("routerValue")) {
                this.routerValue = data.getString("routerValue");
            }
            if (data.containsKey("createTime")) {
                this.createTime = data.getLong("createTime");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", this.title);
        data.put("msg", this.msg);
        data.put("routerType", this.routerType);
        data.put("routerValue", this.routerValue);
        data.put("createTime", this.createTime);
        return data;
    }
}
