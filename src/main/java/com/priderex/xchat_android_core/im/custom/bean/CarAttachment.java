/*
 * Holds a mount-use chat attachment (the parser builds it for message type 15). It carries an
 * effect, a message, the sender's uid and nickname. parseData fills only the keys present in the
 * data object, while packData writes all four back under the same keys.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CarAttachment extends CustomAttachment {

    public String effect;
    public String msg;
    public long uid;
    public String nick;
    /**
     * Copy of the second type code given to the constructor; parseData and packData never read or
     * write it.
     */
    public int mSecond;

    public CarAttachment(int first, int second) {
        super(first, second);
        this.mSecond = second;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // With null data, or with a key missing, the matching field keeps its prior value (null or
        // 0 for a new instance).
        if (data != null) {
            if (data.containsKey("msg")) {
                this.msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                this.nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                this.uid = data.getLong("uid");
            }
            if (data.containsKey("effect")) {
                this.effect = data.getString("effect");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        // Writes effect, msg, nick and uid, matching the keys read by parseData.
        JSONObject data = new JSONObject();
        data.put("effect", effect);
        data.put("msg", msg);
        data.put("nick", nick);
        data.put("uid", uid);
        return data;
    }
}
