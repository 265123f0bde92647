package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Wraps an ErbanSysMsgInfo as an IM attachment whose main type is fixed at 23. Lombok generates
 * the accessors, and equals and hashCode include superclass state.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SysMsgAttachment extends CustomAttachment {

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int sub) {
        super(23, sub);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The fastjson object is turned into text so that Gson can map it onto the bean; packData
        // reverses this path.
        erbanSysMsgInfo = new Gson().fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(erbanSysMsgInfo));
    }

}
