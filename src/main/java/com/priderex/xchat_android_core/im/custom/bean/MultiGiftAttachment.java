/*
 * Converts a gift sent to several recipients between JSON and a MultiGiftReceiveInfo, plus extras
 * kept on this object. parseData builds a new receive-info object from the payload and copies the
 * sender, the gift and the target lists into it. It also keeps the nick list, the avatar list,
 * isAll and the charm result on this object. packData reads most keys back out of that
 * receive-info object, so it depends on parseData having run first. Without that,
 * setMultiGiftAttachment and the list setters must have been called before packData.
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

/**
 * 连送礼物
 */
public class MultiGiftAttachment extends CustomAttachment {

    /**
     * parseData fills both lists and passes the same instances to the receive info, so this object
     * and that info share each list.
     */
    private List<String> targetNicks;
    private List<String> targetAvatar;
    private CharmValueResult charmValueResult;
    //发送的uid
    private String uid;
    /**
     * Starts true and stays as it was after a parse unless the payload carries an isAll key.
     */
    private boolean isAll = true;


    public MultiGiftAttachment(int first, int second) {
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

    public List<String> getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(List<String> targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    /**
     * Despite its name, this sets the receive info that parseData otherwise builds and that
     * packData reads.
     */
    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    public CharmValueResult getCharmValueResult() {
        return charmValueResult;
    }

    public void setCharmValueResult(CharmValueResult charmValueResult) {
        this.charmValueResult = charmValueResult;
    }


    @Override
    protected void parseData(JSONObject data) {
        // A fresh object on every parse, so nothing from an earlier message carries into it; the
        // fields on this class keep their earlier values when their keys are missing.
        multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        if (data.containsKey("isAll")) {
            isAll = data.getBoolean("isAll");
        }
        //目标用户
        if (data.containsKey("targetUids")) {
            // Each entry is read as a Long; target uids live only inside the receive info, not in
            // a field here.
            JSONArray targetUidJson = data.getJSONArray("targetUids");
            List<Long> targetUids = new ArrayList<>();
            for (int index = 0; index < targetUidJson.size(); index++) {
                targetUids.add(targetUidJson.getLong(index));
            }
            multiGiftReceiveInfo.setTargetUids(targetUids);
        }

        if (data.containsKey("targetNicks")) {
            targetNicks = new ArrayList<>();
            JSONArray targetNicksJson = data.getJSONArray("targetNicks");
            for (int index = 0; index < targetNicksJson.size(); index++) {
                String targetNick = targetNicksJson.getString(index);
                targetNicks.add(targetNick);
            }
            multiGiftReceiveInfo.setTargetNicks(targetNicks);
        }
        if (data.containsKey("targetAvatars")) {
            targetAvatar = new ArrayList<>();
            JSONArray targetAvatarJson = data.getJSONArray("targetAvatars");
            for (int index = 0; index < targetAvatarJson.size(); index++) {
                String avatar = targetAvatarJson.getString(index);
                targetAvatar.add(avatar);
            }
            multiGiftReceiveInfo.setTargetAvatar(targetAvatar);
        }
        multiGiftReceiveInfo.setUid(data.getLong("uid"));
        multiGiftReceiveInfo.setGiftId(data.getInteger("giftId"));
        multiGiftReceiveInfo.setAvatar(data.getString("avatar"));
        multiGiftReceiveInfo.setNick(data.getString("nick"));
        // getIntValue yields 0 when giftNum is absent, where getInteger would yield null.
        multiGiftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        JSONObject giftObject = data.getJSONObject("gift");
        GiftInfo giftInfo = null;
        if (giftObject != null) {
            giftInfo = new Gson().fromJson(giftObject.toJSONString(), GiftInfo.class);
        }
        // The gift object is used unless it is missing or has giftId 0; for example, gift
        // {"giftId":0} with giftInfo {"giftId":12} ends with gift 12 decoded from giftInfo.
        if (giftInfo == null || giftInfo.getGiftId() == 0) {
            JSONObject giftInfoObject = data.getJSONObject("giftInfo");
            giftInfo = new Gson().fromJson(giftInfoObject.toJSONString(), GiftInfo.class);
        }
        multiGiftReceiveInfo.setGift(giftInfo);

        JSONObject charmValueResultJson = data.getJSONObject("giftValues");
        if (charmValueResultJson != null) {
            // Left at its previous value when the message has no giftValues object.
            charmValueResult = new Gson().fromJson(charmValueResultJson.toJSONString(), CharmValueResult.class);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", multiGiftReceiveInfo.getUid());
        object.put("giftId", multiGiftReceiveInfo.getGiftId());
        object.put("avatar", multiGiftReceiveInfo.getAvatar());
        object.put("nick", multiGiftReceiveInfo.getNick());
        object.put("giftNum", multiGiftReceiveInfo.getGiftNum());
        object.put("isAll", isAll);

        JSONArray nickArray = new JSONArray();
        // Nicks come from this object's field while avatars and uids come from the receive info;
        // all three lists must be non-null here, because addAll on a null collection throws
        // NullPointerException.
        nickArray.addAll(targetNicks);
        object.put("targetNicks", nickArray);

        JSONArray avatarArray = new JSONArray();
        avatarArray.addAll(multiGiftReceiveInfo.getTargetAvatar());
        object.put("targetAvatars", avatarArray);

        JSONArray uidArraays = new JSONArray();
        uidArraays.addAll(multiGiftReceiveInfo.getTargetUids());
        object.put("targetUids", uidArraays);

        // The gift and the charm result go in as Java objects and become JSON only when fastjson
        // serializes the result.
        object.put("gift", multiGiftReceiveInfo.getGift());
        object.put("giftValues", charmValueResult);
        return object;
    }
}
