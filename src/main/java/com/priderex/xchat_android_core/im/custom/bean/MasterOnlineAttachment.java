/*
 * Carries a user's nick, avatar and erbanNo in a custom message whose type pair the caller
 * chooses. parseData and packData read and write the same three keys.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class MasterOnlineAttachment extends CustomAttachment {
    // 昵称
    private String nick;

    // 头像
    private String avatar;
    private Long erbanNo;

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

    public void setErbanNo(Long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public Long getErbanNo() {
        return erbanNo;
    }


    /**
     * There is no default type pair, so every creator must pass first and second.
     */
    public MasterOnlineAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        // getLong yields null when erbanNo is absent, and the Long field can hold that null.
        erbanNo = data.getLong("erbanNo");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("erbanNo", erbanNo);
        data.put("nick",nick);
        data.put("avatar",avatar);
        return data;
    }
}
