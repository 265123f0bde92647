/*
 * Holds a room red-packet notice: the sender, the packet and room ids, a type, a comment, a
 * timestamp and the sender's level info. parseData assigns each field only when its value is
 * non-null, so missing keys leave defaults or earlier values in place. packData writes the fields
 * back out, all except timestamp.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.google.gson.Gson;

public class RedLuckyMoneyAttachment extends CustomAttachment {
    private int redPacketId;// 红包Id
    private long roomUid;// 房间Id
    private long uid;
    private String nick;
    private String avatar;
    private int type;

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public String getLeaveComment() {
        return leaveComment;
    }

    public void setLeaveComment(String leaveComment) {
        this.leaveComment = leaveComment;
    }

    private UserLevelVo userLevelVo;
    private String leaveComment;// 留言

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private long timestamp;

    public RedLuckyMoneyAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each key is read once to test for null and again to assign; a missing or null
        // redPacketId leaves the primitive field at 0 instead of throwing NullPointerException on
        // unboxing.
        if (data.getInteger("redPacketId") != null)
            redPacketId = data.getInteger("redPacketId");
        if (data.getLong("roomUid") != null)
            roomUid = data.getLong("roomUid");
        if (data.getLong("uid") != null)
            uid = data.getLong("uid");
        if (data.getString("nick") != null)
            nick = data.getString("nick");
        if (data.getString("avatar") != null)
            avatar = data.getString("avatar");
        if (data.getInteger("type") != null)
            type = data.getInteger("type");
        if (data.getString("leaveComment") != null)
            leaveComment = data.getString("leaveComment");
        if (data.getLong("timestamp") != null)
            timestamp = data.getLong("timestamp");
        if (data.getJSONObject("userLevelVo") != null)
            userLevelVo = new Gson().fromJson(data.getJSONObject("userLevelVo").toJSONString(), UserLevelVo.class);

    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("redPacketId", redPacketId);
        json.put("roomUid", roomUid);
        json.put("uid", uid);
        json.put("nick", nick);
        json.put("avatar", avatar);
        json.put("type", type);
        json.put("leaveComment", leaveComment);
        // userLevelVo goes in as an object for fastjson to serialize; timestamp is not written, so
        // parsing this output into a new instance leaves timestamp at 0.
        json.put("userLevelVo", userLevelVo);

        return json;
    }
}
