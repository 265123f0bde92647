/*
 * Carries one gift sent to several mic users in a custom message whose type pair the caller
 * chooses. parseData builds a MultiGiftReceiveInfo field by field from the payload. It takes the
 * gift object from the gift key or, failing that, from giftInfo, and it also reads the optional
 * isAll, targetNicks and giftValues charm data. packData writes the same keys back. packData needs
 * multiGiftReceiveInfo, its target uid list and targetNicks set first.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MultiGiftAllAttachment extends CustomAttachment {

    private String uid;
    /**
     * Defaults to true. parseData changes it only when the isAll key is present.
     */
    private boolean isAll = true;
    private List<String> targetNicks;
    private MultiGiftReceiveInfo multiGiftReceiveInfo; // 礼物信息
    private CharmValueResult charmValueResult; // 魅力值相关

    public MultiGiftAllAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    public void setTargetNicks(List<String> targetNicks) {
        this.targetNicks = targetNicks;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    public CharmValueResult getCharmValueResult() {
        return charmValueResult;
    }

    public void setCharmValueResult(CharmValueResult charmValueResult) {
        this.charmValueResult = charmValueResult;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("isAll")) {
            isAll = data.getBoolean("isAll");
        }
        if (data.containsKey("targetNicks")) {
            // A present key replaces any earlier list with a fresh one. An absent key leaves
            // targetNicks as it was, which is null on a fresh instance.
            targetNicks = new ArrayList<>();
            JSONArray array = data.getJSONArray("targetNicks");
            for (int i = 0; i < array.size(); i++) {
                String nick = array.getString(i);
                targetNicks.add(nick);
            }
        }

        multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        multiGiftReceiveInfo.setUid(data.getLong("uid"));
        multiGiftReceiveInfo.setGiftId(data.getInteger("giftId"));
        multiGiftReceiveInfo.setAvatar(data.getString("avatar"));
        multiGiftReceiveInfo.setNick(data.getString("nick"));

        // getIntValue gives 0 when giftNum is absent.
        multiGiftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        // targetUids has no presence check, unlike targetNicks, so the payload must contain it or
        // the size call throws.
        JSONArray array = data.getJSONArray("targetUids");
        List<Long> targetUids = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            targetUids.add(array.getLong(i));
        }
        multiGiftReceiveInfo.setTargetUids(targetUids);

        // The gift data may arrive under gift or under giftInfo, and gift is tried first.
        JSONObject giftJson = data.getJSONObject("gift");
        GiftInfo giftInfo = null;
        if (null != giftJson) {
            giftInfo = new Gson().fromJson(giftJson.toJSONString(), GiftInfo.class);
        }

        // gift 缺失或无效时改用 giftInfo
        if (null == giftInfo || giftInfo.getGiftId() == 0) {
            // Reached when gift is absent or its giftId is 0, and giftInfo must then be present.
            // For example, gift {giftId:0} with giftInfo {giftId:12} yields gift 12.
            JSONObject giftValues = data.getJSONObject("giftInfo");
            giftInfo = new Gson().fromJson(giftValues.toJSONString(), GiftInfo.class);
        }

        multiGiftReceiveInfo.setGift(giftInfo);

        // 魅力值相关
        JSONObject giftValues = data.getJSONObject("giftValues");
        // Charm values are optional. Without giftValues the field keeps its earlier value, which
        // is null on a fresh instance.
        if (null != giftValues) {
            charmValueResult = new Gson().fromJson(giftValues.toJSONString(), CharmValueResult.class); // 完全值拷贝
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", multiGiftReceiveInfo.getUid());
        data.put("giftId", multiGiftReceiveInfo.getGiftId());
        data.put("avatar", multiGiftReceiveInfo.getAvatar());
        data.put("nick", multiGiftReceiveInfo.getNick());

        data.put("giftNum", multiGiftReceiveInfo.getGiftNum());
        data.put("isAll", isAll);
        JSONArray nicksArray = new JSONArray();
        // targetNicks must be non-null here, since adding a null collection throws.
        nicksArray.addAll(targetNicks);
        data.put("targetNicks", nicksArray);

        JSONArray uidsArray = new JSONArray();
        // The target uid list must be set, by parseData or on the info object, before packing.
        uidsArray.addAll(multiGiftReceiveInfo.getTargetUids());
        data.put("targetUids", uidsArray);
        // The gift goes out under gift, so parsing this payload takes the first branch unless that
        // gift's giftId is 0. The charm result follows under giftValues and may be null.
        data.put("gift", multiGiftReceiveInfo.getGift());

        // 魅力值对象
        data.put("giftValues", charmValueResult);
        return data;
    }

}
