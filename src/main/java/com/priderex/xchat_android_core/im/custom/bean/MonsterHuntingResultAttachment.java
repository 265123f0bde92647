/*
 * Carries a monster-hunting result in a custom message of type 17/173. It converts the whole
 * payload to a MonsterHuntingResult with Gson, and back with fastjson.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.google.gson.Gson;

/**
 * 打怪结果
 */
public class MonsterHuntingResultAttachment extends CustomAttachment {

    private MonsterHuntingResult result;

    public MonsterHuntingResultAttachment() {
        super(17, 173);
    }

    public MonsterHuntingResult getResult() {
        return result;
    }

    public void setResult(MonsterHuntingResult result) {
        this.result = result;
    }

    @Override
    protected void parseData(JSONObject data) {
        result = new Gson().fromJson(data.toJSONString(), MonsterHuntingResult.class); // 完全值拷贝
    }

    @Override
    protected JSONObject packData() {
        // Serializes every property of result rather than a fixed key list, so a new
        // MonsterHuntingResult field is sent without changing this method.
        return JSON.parseObject(JSON.toJSONString(result));
    }

    @Override
    public String toString() {
        // Prints the inherited first and second fields alongside result.
        return "MonsterHuntingResultAttachment{" +
                "result=" + result +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
