/*
 * Carries a guild share in a custom IM message with first-level type 22 and second-level type 222.
 * Gson fills info from the whole payload, and packData flattens info into six top-level keys. Info
 * must be set before packing, and uid is never read or written.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.share.bean.InAppSharingFamilyInfo;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分享公会
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingFamilyAttachment extends CustomAttachment {

    private String uid;

    private InAppSharingFamilyInfo info;

    public InAppSharingFamilyAttachment() {
        super(22, 222);
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingFamilyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // fastjson turns the nested bean into a JSON tree before it is stored.
        data.put("info", JSON.toJSON(info.getInfo()));
        data.put("title", info.getTitle());
        data.put("avatar", info.getAvatar());
        data.put("actionName", info.getActionName());
        data.put("routerValue", info.getRouterValue());
        data.put("routerType", info.getRouterType());
        return data;
    }
}
