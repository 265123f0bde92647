/*
 * Carries one int, privateChatLevel, in a CustomAttachment with the codes 28 and 286, read from
 * and written to JSON under the same key.
 */
package com.priderex.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * The user level needed for private chat changed (28/286).
 */
public class PrivateChatLevelAttachment extends CustomAttachment {

    private int privateChatLevel;

    public PrivateChatLevelAttachment() {
        super(28, 286);
    }

    public int getPrivateChatLevel() {
        return privateChatLevel;
    }

    public void setPrivateChatLevel(int privateChatLevel) {
        this.privateChatLevel = privateChatLevel;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue gives 0 when the key is missing or null.
        privateChatLevel = data.getIntValue("privateChatLevel");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The key must match the one parseData reads, or the level arrives as 0.
        data.put("privateChatLevel", privateChatLevel);
        return data;
    }
}
