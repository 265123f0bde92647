/*
 * Carries the uid and nick of the room's opener as attachment data. parseData reads them from the
 * keys uid and nick, and packData writes them back under those keys.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Someone the user follows opened their room (first 6): whose room (uid) and their nick.
 */
public class OpenRoomNotiAttachment extends CustomAttachment {

    private long uid;
    private String nick;

    public OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // getLongValue turns a missing uid into 0 rather than null.
            uid = data.getLongValue("uid");
            nick = data.getString("nick");
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        return data;
    }
}
