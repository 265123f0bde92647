package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Carries a system message as an IM attachment: a route type and value, text, a title, a creation
 * time and a cover. Each field is taken from the JSON only when its key exists, and packData
 * writes all six keys back.
 */
public class SysMsgMengShengH5Attachment extends CustomAttachment{

    public int routerType;
    public String routerValue;
    public String msg;
    public String title;
    public String createTime;
    public String cover;

    public SysMsgMengShengH5Attachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The superclass parse runs first. The null check then skips all field reads, so a null
        // object keeps the current values.
        super.parseData(data);
        if(data != null){
            if(data.containsKey("routerType")){
                routerType = data.getInteger("routerType");
            }
            if(data.containsKey("routerValue")){
                routerValue = data.getString("routerValue");
            }
            if(data.containsKey("msg")){
                msg = data.getString("msg");
            }
            if(data.containsKey("title")){
                title = data.getString("title");
            }
            if(data.containsKey("createTime")){
                // createTime is held as a string, so a number sent under this key is stored in its
                // text form.
                createTime = data.getString("createTime");
            }
            if(data.containsKey("cover")){
                cover = data.getString("cover");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("routerType",routerType);
        data.put("routerValue",routerValue);
        data.put("msg",msg);
        data.put("title",title);
        data.put("createTime",createTime);
        data.put("cover",cover);
        return data;
    }
}
