/*
 * Carries a monster's state in a custom message with first type 17 and a second type chosen by the
 * caller, so one class serves several monster events. parseData reads the payload into a
 * MonsterProtocol.DataBean with Gson. packData writes the bean's appearance, animation,
 * notification, health and timing fields back under fixed keys. The bean must be set, by parseData
 * or setDataBean, before packData is called.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.google.gson.Gson;

public class MonsterStatusAttachment extends CustomAttachment {

    private MonsterProtocol.DataBean dataBean;

    /**
     * secondType selects the event. This class handles every value the same way.
     */
    public MonsterStatusAttachment(int secondType) {
        super(17, secondType);
    }

    public MonsterProtocol.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(MonsterProtocol.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills the DataBean fields whose names match payload keys. All other fields keep
        // their defaults.
        dataBean = new Gson().fromJson(data.toJSONString(), MonsterProtocol.DataBean.class); // 完全值拷贝
    }

    @Override
    protected JSONObject packData() {
        // Keys are written one by one, so a field added to DataBean is not sent until a line for
        // it is added here.
        JSONObject object = new JSONObject();
        object.put("appearDuration", dataBean.getAppearDuration());
        object.put("appearRoomUid", dataBean.getAppearRoomUid());
        object.put("appearSvg", dataBean.getAppearSvg());
        object.put("appearTime", dataBean.getAppearTime());
        object.put("attackSvg", dataBean.getAttackSvg());
        object.put("beforeAppearSeconds", dataBean.getBeforeAppearSeconds());
        object.put("beforeDisappearSeconds", dataBean.getBeforeDisappearSeconds());
        object.put("defeatSvg", dataBean.getDefeatSvg());
        object.put("disappearTime", dataBean.getDisappearTime());
        object.put("escapeSvg", dataBean.getEscapeSvg());
        object.put("hallNotifyBg", dataBean.getHallNotifyBg());
        object.put("hallNotifyClockImg", dataBean.getHallNotifyClockImg());
        object.put("monsterId", dataBean.getMonsterId());
        object.put("monsterImg", dataBean.getMonsterImg());
        object.put("monsterName", dataBean.getMonsterName());
        object.put("monsterStatus", dataBean.getMonsterStatus());
        object.put("normalSvg", dataBean.getNormalSvg());
        object.put("notifyMessage", dataBean.getNotifyMessage());
        object.put("remainBlood", dataBean.getRemainBlood());
        object.put("roomNotifyBg", dataBean.getRoomNotifyBg());
        object.put("roomNotifyClockImg", dataBean.getRoomNotifyClockImg());
        object.put("serverTime", dataBean.getServerTime());
        object.put("totalBlood", dataBean.getTotalBlood());
        return object;
    }

    @Override
    public String toString() {
        // Prints the inherited first and second fields alongside dataBean.
        return "MonsterStatusAttachment{" +
                "dataBean=" + dataBean +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
