/*
 * Carries a room box prize notice: a time point, the user id and nick, and the prize name and
 * count. Each field maps one to one to a JSON key of the same name, in both directions.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomBoxCritAttachment extends CustomAttachment {
    private String timePoint;
    /**
     * Boxed types, so a missing uid or prizeNum stays null rather than becoming 0.
     */
    private Long uid;
    private String nick;
    private String prizeName;
    private Integer prizeNum;

    public RoomBoxCritAttachment(int first, int second) {
        super(first, second);
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public Integer getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(Integer prizeNum) {
        this.prizeNum = prizeNum;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is overwritten on each parse and becomes null when its key is missing.
        timePoint = data.getString("timePoint");
        uid = data.getLong("uid");
        nick = data.getString("nick");
        prizeName = data.getString("prizeName");
        prizeNum = data.getInteger("prizeNum");
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("timePoint", timePoint);
        json.put("uid", uid);
        json.put("nick", nick);
        json.put("prizeName", prizeName);
        json.put("prizeNum", prizeNum);
        return json;
    }
    @Override
    public String toString() {
        // Joins the five fields in declaration order.
        return "RoomBoxCritAttachment{" +
                        "timePoint="+ timePoint + '\'' +
                        ", uid="+ uid+ '\''+
                        ", nick="+ nick+ '\'' +
                        ", prizeName="+ prizeName + '\'' +
                        ", prizeNum="+ prizeNum;
    }

}
