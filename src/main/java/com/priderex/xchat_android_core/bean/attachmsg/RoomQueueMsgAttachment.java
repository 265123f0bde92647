/*
 * Custom chat-room message attachment for a mic-queue action, carrying the target uid, the
 * handling user's uid and the two nicknames, and the mic position. packData writes these fields
 * into a JSON object and parseData reads them back, so both methods must use the same keys.
 * Neither method serializes roomQueueInfo.
 */
package com.priderex.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;

public class RoomQueueMsgAttachment extends CustomAttachment {

    public RoomQueueInfo roomQueueInfo;

    public String uid;

    public String handleNick;

    public String targetNick;

    public int micPosition;

    public long handleUid;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // The string fields are written only when non-null. handleUid and micPosition are always
        // written and default to 0.
        if (uid != null) {
            jsonObject.put("uid", uid);
        }
        jsonObject.put("handleUid", handleUid);
        if (handleNick != null) {
            jsonObject.put("handleNick", handleNick);
        }
        if (targetNick != null) {
            jsonObject.put("targetNick", targetNick);
        }
        jsonObject.put("micPosition", micPosition);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keys missing from data leave the current field values unchanged rather than resetting
        // them. A null data object changes nothing in this method.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("uid")) {
                uid = data.getString("uid");
            }
            if (data.containsKey("micPosition")) {
                micPosition = data.getIntValue("micPosition");
            }
            if (data.containsKey("handleUid")) {
                handleUid = data.getLongValue("handleUid");
            }
            if (data.containsKey("handleNick")) {
                handleNick = data.getString("handleNick");
            }
            if (data.containsKey("targetNick")) {
                targetNick = data.getString("targetNick");
            }
        }
    }
}
