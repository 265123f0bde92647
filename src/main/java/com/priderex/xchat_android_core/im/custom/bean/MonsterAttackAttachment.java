/*
 * Carries one attack on a monster in a custom message of type 17/174. parseData turns the payload
 * into a MonsterAttackInfo with Gson. packData writes the attacker, the monster's health and
 * status, and the magic, impact and timing fields back under fixed keys. The info object must be
 * set, by parseData or setMonsterAttackInfo, before packData runs.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.google.gson.Gson;

public class MonsterAttackAttachment extends CustomAttachment {

    /**
     * Neither parseData nor packData reads or writes this field; only its accessors use it.
     */
    private String uid;

    public MonsterAttackAttachment() {
        super(17, 174);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private MonsterAttackInfo monsterAttackReceiveInfo; // 攻击信息

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    public void setMonsterAttackInfo(MonsterAttackInfo monsterAttackReceiveInfo) {
        this.monsterAttackReceiveInfo = monsterAttackReceiveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson matches keys to MonsterAttackInfo field names. A key with no field is skipped, and
        // a missing key leaves that field at its default.
        monsterAttackReceiveInfo = new Gson().fromJson(data.toJSONString(), MonsterAttackInfo.class); // 完全值拷贝
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Throws NullPointerException when no info object has been set.
        data.put("uid", monsterAttackReceiveInfo.getUid());
        data.put("avatar", monsterAttackReceiveInfo.getAvatar());
        data.put("nick", monsterAttackReceiveInfo.getNick());
        data.put("monsterId", monsterAttackReceiveInfo.getMonsterId());
        data.put("monsterName", monsterAttackReceiveInfo.getMonsterName());
        data.put("monsterRemainBlood", monsterAttackReceiveInfo.getMonsterRemainBlood());
        data.put("monsterTotalBlood", monsterAttackReceiveInfo.getMonsterTotalBlood());
        data.put("monsterStatus", monsterAttackReceiveInfo.getMonsterStatus());
        data.put("beforeDisappearSeconds", monsterAttackReceiveInfo.getBeforeDisappearSeconds());
        data.put("magicId", monsterAttackReceiveInfo.getMagicId());
        data.put("magicIcon", monsterAttackReceiveInfo.getMagicIcon());
        data.put("impactValue", monsterAttackReceiveInfo.getImpactValue());
        data.put("remainMills", monsterAttackReceiveInfo.getRemainMills());
        data.put("playEffect", monsterAttackReceiveInfo.getPlayEffect());
        data.put("sequence", monsterAttackReceiveInfo.getSequence());
        return data;
    }
}
