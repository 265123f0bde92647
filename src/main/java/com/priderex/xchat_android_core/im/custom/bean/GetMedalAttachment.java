/*
 * Exposes a medal notification's level, level name, name, message and url as read-only values.
 * parseData reads each one by key, and packData writes them back under the same keys.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class GetMedalAttachment extends CustomAttachment{
    private Integer level;
    private String levelName;
    private String name;
    private String message;
    private String url;

    public Integer getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public GetMedalAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);

        // A missing key yields null for each of these, including the boxed level, so absent data
        // stays null instead of failing.
        this.level = data.getInteger("level");
        this.levelName = data.getString("levelName");
        this.name = data.getString("name");
        this.message = data.getString("message");
        this.url = data.getString("url");
    }

    @Override
    protected JSONObject packData() {
        // The object uses the same five keys that parseData reads, so a packed attachment parses
        // back to the same values.
        JSONObject object=new JSONObject();

        object.put("level",level);
        object.put("levelName",levelName);
        object.put("name",name);
        object.put("message",message);
        object.put("url",url);


        return object;
    }
}
