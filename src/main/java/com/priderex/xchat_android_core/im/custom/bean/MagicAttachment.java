/*
 * Wraps a single-target magic effect in a custom message of type 16/161. parseData copies the
 * whole payload into a MagicReceivedInfo. packData writes the sender, target, magic id, count,
 * effect flag and gift value back out, and adds the animation details MagicModel holds for that
 * magic id. The info object must be set before packData runs.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;

public class MagicAttachment extends CustomAttachment {

    private String uid;
    private MagicReceivedInfo mMagicReceivedInfo; // 魔法信息

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MagicAttachment() {
        super(16, 161);
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return mMagicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo mMagicReceivedInfo) {
        this.mMagicReceivedInfo = mMagicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson maps payload keys onto MagicReceivedInfo by property name. The separate uid
        // field is never filled from the payload.
        mMagicReceivedInfo = JSON.parseObject(data.toJSONString(), MagicReceivedInfo.class);
    }

    @Override
    protected JSONObject packData() {
        final JSONObject data = new JSONObject();
        // Throws NullPointerException when neither parseData nor setMagicReceivedInfo has run.
        data.put("uid", mMagicReceivedInfo.getUid());
        data.put("avatar", mMagicReceivedInfo.getAvatar());
        data.put("nick", mMagicReceivedInfo.getNick());
        data.put("targetUid", mMagicReceivedInfo.getTargetUid());
        data.put("targetAvatar", mMagicReceivedInfo.getTargetAvatar());
        data.put("targetNick", mMagicReceivedInfo.getTargetNick());
        data.put("giftMagicId", mMagicReceivedInfo.getMagicId());
        data.put("giftMagicNum", mMagicReceivedInfo.getNumber());
        data.put("playEffect", mMagicReceivedInfo.isNeedShowExplodeEffect());

        MagicInfo magicInfo = MagicModel.get().getMagicInfo(mMagicReceivedInfo.getMagicId());
        // Without a MagicModel entry for the id, magicSvgUrl, effectSvgUrl and playPosition are
        // omitted, and the remaining keys are still written.
        if (null != magicInfo) {
            data.put("magicSvgUrl", magicInfo.getPathAnim());
            data.put("effectSvgUrl", magicInfo.getExplodeAnim());
            data.put("playPosition", magicInfo.getPosition());
        }
        data.put("giftValueVo", mMagicReceivedInfo.getGiftValueVo());
        return data;
    }

}
