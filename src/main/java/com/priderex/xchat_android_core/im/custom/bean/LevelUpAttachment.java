package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class LevelUpAttachment extends CustomAttachment {
    public String levelSeq;
    public String levelName;
    public String thumbnail;
    public String url;

    /**
     * 初始化消息对象
     *
     * @param first  自定义消息第一级类型
     * @param second 自定义消息第二级类型
     */
    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Base parsing runs first, then the level fields are read from the same object.
        super.parseData(data);
        levelSeq = data.getString("levelSeq");
        levelName = data.getString("levelName");
        // The image URL arrives as levelUrl; the thumbnail value is kept in its own field.
        url = data.getString("levelUrl");
        thumbnail = data.getString("thumbnail");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("levelSeq", levelSeq);
        data.put("levelName", levelName);
        // url goes out under levelUrl, the key parseData reads it from.
        data.put("levelUrl", url);
        data.put("thumbnail", thumbnail);
        return data;
    }
}
