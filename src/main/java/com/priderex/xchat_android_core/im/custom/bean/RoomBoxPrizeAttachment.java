/*
 * Carries a room treasure-box prize result: the winner's uid and nick, the prize name and count,
 * the room uid and the box type. parseData reads all six fields from flat top-level keys. packData
 * writes those same flat keys plus a nested "data" object, after putting a placeholder in for a
 * missing prize name.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * 房间宝箱中奖消息
 */
public class RoomBoxPrizeAttachment extends CustomAttachment {
    //中奖uid
    private long uid;
    //奖品名称
    private String prizeName;
    //中奖人名
    private String nick;
    //当前房间uid
    private long roomUid;
    //奖品数量
    private int prizeNum;
    //开奖类型
    private int boxType;

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The four numeric fields use boxed getters (getLong, getInteger) that are unboxed on
        // assignment, so uid, roomUid, prizeNum and boxType must be present in the JSON. The two
        // strings stay null when their keys are absent.
        uid = data.getLong("uid");
        prizeName = data.getString("prizeName");
        nick = data.getString("nick");
        roomUid = data.getLong("roomUid");
        prizeNum = data.getInteger("prizeNum");
        boxType = data.getInteger("boxType");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // When StringUtil.isEmpty reports the name empty, the field itself is overwritten with the
        // placeholder. getPrizeName and toString then show it after packing, and both the nested
        // and the flat prizeName carry it.
        if (StringUtil.isEmpty(prizeName))
            prizeName = "未知";
        data.put("prizeName", prizeName);
        // The packed shape is nested, with uid at the top level and prizeName inside "data". All
        // fields read by parseData are also written flat at the top level.
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("data", data);
        json.put("prizeName", prizeName);
        json.put("nick", nick);
        json.put("roomUid", roomUid);
        json.put("prizeNum", prizeNum);
        json.put("boxType", boxType);
        // Example: uid 5, prizeName null and nick "a" pack to uid 5, data {prizeName:
        // placeholder}, prizeName placeholder and nick "a", followed by roomUid, prizeNum and
        // boxType.
        return json;
    }

    @Override
    public String toString() {
        return "RoomBoxPrizeAttachment{" +
                "uid=" + uid +
                ", prizeName='" + prizeName + '\'' +
                ", nick='" + nick + '\'' +
                ", roomUid=" + roomUid +
                ", prizeNum=" + prizeNum +
                ", first=" + first +
                ", second=" + second +
                ", boxType=" + boxType +
                '}';
    }
}
