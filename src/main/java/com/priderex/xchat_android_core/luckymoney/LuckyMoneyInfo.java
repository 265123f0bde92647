package com.priderex.xchat_android_core.luckymoney;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * A family (team) red packet: who sent it, how much in how many parts of which family coin, and,
 * once claimed, who received what. claimStatus: 1 can be claimed, 2 claimed, 3 expired, 4 none
 * left. It is also kept as the local extension of its IM message (convertToMap).
 */
@Data
public class LuckyMoneyInfo implements Serializable {

    private long id;

    /**
     * 发送人
     */
    private long senderUid;

    private String nick;

    private String avatar;

    /**
     * 领取人
     */
    private long uid;

    private String receiveUid;

    private String receiveNick;

    private String familyId;

    /**
     * 群 id
     */
    @SerializedName("teamId")
    @JSONField(name = "teamId")
    private String tId;

    private double amount;

    private int num;

    /**
     * 家族币名称
     */
    private String coinName;

    /**
     * 祝福语
     */
    private String message;

    /**
     * 服务端的红包状态
     */
    private int status;

    private int claimStatus;

    /**
     * The fields as a map, for IMMessage.setLocalExtension.
     */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        Map<String, Object> map = new HashMap<>();
        if (info != null) {
            map.putAll((JSONObject) JSON.toJSON(info));
        }
        return map;
    }

    /**
     * Reads back a map made by convertToMap.
     */
    public static LuckyMoneyInfo convertMapToObject(Map<String, Object> map) {
        return new JSONObject(map).toJavaObject(LuckyMoneyInfo.class);
    }
}
