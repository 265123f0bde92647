/*
 * Carries a lucky-gift broadcast as one MultiLuckyGiftInfo bean. parseData maps the whole payload
 * onto the bean with fastjson, and packData serializes the bean straight back, so the JSON keys
 * match the bean's property names.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.priderex.xchat_android_core.gift.bean.MultiLuckyGiftReceiveClientInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class MultiLuckyGiftAttachment extends CustomAttachment {

    private MultiLuckyGiftInfo ext;

    public MultiLuckyGiftAttachment(int first, int second) {
        super(first, second);
    }

    public void setExt(MultiLuckyGiftInfo ext) {
        this.ext = ext;
    }

    public MultiLuckyGiftInfo getExt() {
        return ext;
    }

    @Override
    protected void parseData(JSONObject data) {
        ext = JSON.parseObject(data.toJSONString(), MultiLuckyGiftInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Round-trips through a JSON string to turn the bean into a JSONObject.
        return JSON.parseObject(JSON.toJSONString(ext));
    }


    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class MultiLuckyGiftInfo {
        private long uid;
        private String nick;
        private String avatar;
        private int luckyGiftId;

        /**
         * Pins the key to isAll for both fastjson and Gson, instead of a name derived from the
         * boolean accessors.
         */
        @SerializedName("isAll")
        @JSONField(name = "isAll")
        private boolean isAll;
        private List<MultiLuckyGiftReceiveClientInfo> luckyGiftList;//中奖记录
        private CharmValueResult giftValueInfo;//魅力值
    }

}
