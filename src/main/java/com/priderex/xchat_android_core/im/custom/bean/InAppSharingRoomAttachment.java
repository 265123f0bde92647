/*
 * Carries a shared room the same way, as type 22 with second-level type 221. Gson fills info from
 * the whole payload, and packData writes six top-level keys back. Packing needs info to be set,
 * and uid stays outside the payload.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingRoomAttachment extends CustomAttachment {

    private String uid;

    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(22, 221);
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingRoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Converted with fastjson so the nested bean is stored as a JSON tree.
        data.put("info", JSON.toJSON(info.getInfo()));
        data.put("title", info.getTitle());
        data.put("avatar", info.getAvatar());
        data.put("actionName", info.getActionName());
        data.put("routerValue", info.getRouterValue());
        data.put("routerType", info.getRouterType());
        return data;
    }
}
