package com.priderex.xchat_android_core.msg.sys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * A system message (IM type 23): its text and where tapping it leads. It is also kept as the local
 * extension of the IM message (convertToMap), so a handled message keeps its new state.
 */
@Data
public class ErbanSysMsgInfo {

    private String title;

    private String msg;

    private int routerType;

    private String routerValue;

    private long createTime;

    /**
     * Parameters of the action the message carries (e.g. familyId and actionType of a family
     * request); they are sent back with it (ErbanSysMsgModel.Api.requestUrl).
     */
    private Map<String, String> params;

    /**
     * The fields as a map, for IMMessage.setLocalExtension.
     */
    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        Map<String, Object> map = new HashMap<>();
        if (info != null) {
            JSONObject object = (JSONObject) JSON.toJSON(info);
            map.putAll(object);
        }
        return map;
    }
}
