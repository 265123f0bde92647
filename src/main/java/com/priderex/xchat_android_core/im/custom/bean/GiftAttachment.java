/*
 * Carries a gift sending and its charm values as the data object of a custom IM attachment,
 * converting both with fastjson. GiftReceiveInfo's fields sit flat in data, and the charm values
 * go in a nested "giftValues" object, so reading and writing must use the same key.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;

/**
 * A gift sent to one user: 3/31 (room or private chat), 3/33 (opened from a lucky bag), 28/281
 * (public chat hall). data holds the GiftReceiveInfo fields flat, plus the charm values under
 * "giftValues".
 */
public class GiftAttachment extends CustomAttachment {

    private String uid;
    private GiftReceiveInfo giftReceiveInfo; // 礼物信息
    private CharmValueResult charmValueResult; // 魅力值相关

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public CharmValueResult getCharmValueResult() {
        return charmValueResult;
    }

    public void setCharmValueResult(CharmValueResult charmValueResult) {
        this.charmValueResult = charmValueResult;
    }

    @Override
    protected void parseData(JSONObject data) {
        // data must be present; there is no null check here, so a gift message without data
        // throws.
        giftReceiveInfo = data.toJavaObject(GiftReceiveInfo.class);
        // A missing "giftValues" key leaves charmValueResult null.
        JSONObject giftValues = data.getJSONObject("giftValues");
        if (giftValues != null) {
            charmValueResult = giftValues.toJavaObject(CharmValueResult.class);
        }
    }

    @Override
    protected JSONObject packData() {
        // giftReceiveInfo must be set before sending; its fields become the data object itself,
        // e.g. {"uid":…,"giftId":…,"giftNum":…,"giftValues":{…}}.
        JSONObject data = (JSONObject) JSON.toJSON(giftReceiveInfo);
        data.put("giftValues", charmValueResult);
        return data;
    }
}
