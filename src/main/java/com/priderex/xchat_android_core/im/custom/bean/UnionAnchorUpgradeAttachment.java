/*
 * Carries the anchor's nick, avatar, number, rank and level for the banner. parseData reads five
 * keys from the data object and packData writes the same five back, keeping erbanNo boxed so that
 * its absence survives a round trip.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Room banner (53/531): a guild anchor rose to a new level and rank.
 */
public class UnionAnchorUpgradeAttachment extends CustomAttachment {
    // 昵称
    private String nick;

    // 头像
    private String avatar;
    /**
     * Boxed Long, so an absent number stays null instead of becoming 0. Callers that unbox
     * getErbanNo must check for null first.
     */
    private Long erbanNo;

    // 排名
    private int rankNo;

    // 等级
    private int level;

    public UnionAnchorUpgradeAttachment(int first, int second) {
        super(first, second);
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

    public Long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(Long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Needs a non-null data object. rankNo and level go through getIntValue, so missing keys
        // read as 0, while a missing nick or avatar reads as null.
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        erbanNo = data.getLong("erbanNo");
        rankNo = data.getIntValue("rankNo");
        level = data.getIntValue("level");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("avatar", avatar);
        data.put("erbanNo", erbanNo);
        data.put("rankNo", rankNo);
        data.put("level", level);
        return data;
    }
}
