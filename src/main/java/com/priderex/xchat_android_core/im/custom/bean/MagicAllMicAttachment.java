/*
 * Wraps a magic effect cast on several mic seats at once in a custom message of type 16/162.
 * parseData reads the whole payload into a MultiMagicReceivedInfo, plus the isAll flag and the
 * target nick list. packData rebuilds the payload from those fields and adds animation details
 * that MagicModel holds for the magic id. packData needs mMultiMagicReceivedInfo set first, by
 * parseData or the setter.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

import java.util.List;

public class MagicAllMicAttachment extends CustomAttachment {

    private String uid;
    /**
     * Defaults to false. parseData always overwrites it, and getBooleanValue gives false when
     * isAll is absent.
     */
    private boolean isAll = false;
    private List<String> targetNicks;
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo; // 魔法信息

    public MagicAllMicAttachment() {
        super(16, 162);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    public void setTargetNicks(List<String> targetNicks) {
        this.targetNicks = targetNicks;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.mMultiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The same payload also holds isAll and targetNicks. Only keys matching
        // MultiMagicReceivedInfo properties land in the info object.
        mMultiMagicReceivedInfo = JSON.parseObject(data.toJSONString(), MultiMagicReceivedInfo.class);

        isAll = data.getBooleanValue("isAll");
        // When targetNicks is absent the earlier list is kept, so a fresh instance stays null and
        // packData writes null under that key.
        JSONArray nicksArray = data.getJSONArray("targetNicks");
        if (nicksArray != null) {
            targetNicks = JSON.parseArray(nicksArray.toJSONString(), String.class);
        }
    }

    @Override
    protected JSONObject packData() {
        final JSONObject data = new JSONObject();
        // uid comes from the info object, not from this class's uid field, which neither method
        // reads or writes.
        data.put("uid", mMultiMagicReceivedInfo.getUid());
        data.put("avatar", mMultiMagicReceivedInfo.getAvatar());
        data.put("nick", mMultiMagicReceivedInfo.getNick());
        data.put("targetUids", mMultiMagicReceivedInfo.getTargetUids());
        data.put("giftMagicId", mMultiMagicReceivedInfo.getMagicId());
        data.put("giftMagicNum", mMultiMagicReceivedInfo.getNumber());
        data.put("playEffect", mMultiMagicReceivedInfo.isNeedShowExplode());

        // The three animation keys are added only when MagicModel knows this magic id. Otherwise
        // they are left out entirely rather than written as null.
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(mMultiMagicReceivedInfo.getMagicId());
        if (null != magicInfo) {
            data.put("magicSvgUrl", magicInfo.getPathAnim());
            data.put("effectSvgUrl", magicInfo.getExplodeAnim());
            data.put("playPosition", magicInfo.getPosition());
        }
        data.put("isAll", isAll);
        data.put("targetNicks", targetNicks);
        data.put("giftValueVo", mMultiMagicReceivedInfo.getGiftValueVo());
        return data;
    }
}
