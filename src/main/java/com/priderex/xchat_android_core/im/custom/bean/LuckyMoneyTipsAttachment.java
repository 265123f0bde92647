/*
 * Carries a lucky-money notice in a custom message of type 21/212. parseData fills a
 * LuckyMoneyInfo from the incoming JSON, and packData writes a fixed set of its fields back out.
 * Lombok generates the accessors, and also equals and hashCode, which include the parent's fields.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LuckyMoneyTipsAttachment extends CustomAttachment {
    private String uid;
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyTipsAttachment() {
        super(21, 212);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson maps keys onto LuckyMoneyInfo by field name and skips keys with no matching field.
        // The uid field is never filled from the payload.
        luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class); // 完全值拷贝
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // luckyMoneyInfo must already be set, by parseData or the setter, or this throws
        // NullPointerException. The uid field is not written.
        data.put("nick", luckyMoneyInfo.getNick());
        data.put("avatar", luckyMoneyInfo.getAvatar());
        data.put("claimStatus", luckyMoneyInfo.getClaimStatus());
        data.put("id", luckyMoneyInfo.getId());
        data.put("senderUid", luckyMoneyInfo.getSenderUid());
        data.put("receiveUid", luckyMoneyInfo.getReceiveUid());
        data.put("receiveNick", luckyMoneyInfo.getReceiveNick());
        data.put("familyId", luckyMoneyInfo.getFamilyId());
        data.put("amount", luckyMoneyInfo.getAmount());
        data.put("num", luckyMoneyInfo.getNum());
        data.put("coinName", luckyMoneyInfo.getCoinName());
        data.put("message", luckyMoneyInfo.getMessage());
        data.put("teamId", luckyMoneyInfo.getTId());
        return data;
    }

}
