/*
 * Carries a money packet with amount, count and claim status as custom message type 21,
 * second-level type 211. Gson builds luckyMoneyInfo from the whole payload, while packData copies
 * eleven chosen fields out by hand. luckyMoneyInfo must therefore be set first, and uid is never
 * sent.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LuckyMoneyAttachment extends CustomAttachment {

    private String uid;

    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyAttachment() {
        super(21, 211);
    }

    @Override
    protected void parseData(JSONObject data) {
        luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", luckyMoneyInfo.getNick());
        data.put("avatar", luckyMoneyInfo.getAvatar());
        data.put("claimStatus", luckyMoneyInfo.getClaimStatus());
        data.put("id", luckyMoneyInfo.getId());
        data.put("senderUid", luckyMoneyInfo.getSenderUid());
        data.put("familyId", luckyMoneyInfo.getFamilyId());
        data.put("amount", luckyMoneyInfo.getAmount());
        data.put("num", luckyMoneyInfo.getNum());
        data.put("coinName", luckyMoneyInfo.getCoinName());
        data.put("message", luckyMoneyInfo.getMessage());
        // Stored under teamId although read through getTId, so a round trip relies on Gson
        // matching teamId to a field of LuckyMoneyInfo.
        data.put("teamId", luckyMoneyInfo.getTId());
        return data;
    }
}
