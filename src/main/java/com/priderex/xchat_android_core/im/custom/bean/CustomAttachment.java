package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import lombok.Data;

/**
 * Base of every custom IM attachment. The envelope is {"first": .., "second": .., "data": {..}}:
 * first and second say what the message is (see CustomAttachParser), data is read by
 * {@link #parseData(JSONObject)} and written by {@link #packData()} of the subclass.
 */
@Data
public class CustomAttachment implements MsgAttachment {

    /**
     * First-level type.
     */
    protected int first;
    /**
     * Second-level type.
     */
    protected int second;

    public CustomAttachment() {
    }

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Fills the attachment from the "data" object of a received envelope (null when absent).
     */
    public void fromJson(JSONObject data) {
        parseData(data);
    }

    /**
     * The envelope sent through IM, built by CustomAttachParser.packData.
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(first, second, packData());
    }

    /**
     * Reads the subclass fields from data; the base has none.
     */
    protected void parseData(JSONObject data) {
    }

    /**
     * Writes the subclass fields; the base has none, so its envelope has no data.
     */
    protected JSONObject packData() {
        return null;
    }
}
