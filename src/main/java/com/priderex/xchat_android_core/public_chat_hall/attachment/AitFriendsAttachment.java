/*
 * Carries the @-mention data of a public chat hall message inside a CustomAttachment with the
 * codes 28 and 282. parseData fills aitFriendsInfo from the received JSON, and packData turns it
 * back into JSON for sending.
 */
package com.priderex.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;

import java.util.List;

import lombok.Data;

/**
 * A public chat hall message that @ mentions users (28/282). data is the AitFriendsInfo.
 */
public class AitFriendsAttachment extends CustomAttachment {

    private AitFriendsInfo aitFriendsInfo;

    public AitFriendsAttachment() {
        super(28, 282);
    }

    public AitFriendsInfo getAitFriendsInfo() {
        return aitFriendsInfo;
    }

    public void setAitFriendsInfo(AitFriendsInfo aitFriendsInfo) {
        this.aitFriendsInfo = aitFriendsInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Maps the JSON keys content and atUids onto a new AitFriendsInfo.
        aitFriendsInfo = data.toJavaObject(AitFriendsInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // The cast relies on JSON.toJSON turning a bean into a JSONObject; while aitFriendsInfo is
        // still null this returns null.
        return (JSONObject) JSON.toJSON(aitFriendsInfo);
    }

    @Data
    public static class AitFriendsInfo {
        /**
         * the text of the message
         */
        private String content;
        /**
         * uids of the mentioned users
         */
        private List<String> atUids;
    }
}
