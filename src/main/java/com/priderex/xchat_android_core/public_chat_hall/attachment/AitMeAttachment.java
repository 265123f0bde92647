package com.priderex.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;

import lombok.Data;

/**
 * Private notice that someone @ mentioned the user in the public chat hall (28/284). data is the
 * AitMeInfo.
 */
public class AitMeAttachment extends CustomAttachment {

    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        super(28, 284);
    }

    public AitMeInfo getAitMeInfo() {
        return aitMeInfo;
    }

    public void setAitMeInfo(AitMeInfo aitMeInfo) {
        this.aitMeInfo = aitMeInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        aitMeInfo = data.toJavaObject(AitMeInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(aitMeInfo);
    }

    @Data
    public static class AitMeInfo {
        /**
         * the text of the hall message that mentioned the user
         */
        private String content;
    }
}
