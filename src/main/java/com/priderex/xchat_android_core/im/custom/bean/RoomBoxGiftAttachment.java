/*
 * Carries a room treasure-box gift event as an IM attachment, holding a draw record id, two user
 * ids, a code string, and the gift id and count. parseData fills the fields from a flat JSON
 * object and packData writes the same six keys back, so packing and then parsing gives the same
 * field values.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间宝箱礼物消息
 */
public class RoomBoxGiftAttachment extends CustomAttachment {
    //抽奖记录的id
    private long recordId;
    private long uid;
    private long roomUid;
    private String code;
    //礼物Id
    private int giftId;
    //礼物数量
    private int giftNum;

    public RoomBoxGiftAttachment(int first, int second) {
        super(first, second);
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid and roomUid are read with getLong, which returns a boxed Long that is unboxed here,
        // so both keys must be present with numeric values. The remaining numbers use the Value
        // getters, which give 0 when a key is absent.
        uid = data.getLong("uid");
        roomUid = data.getLong("roomUid");
        code = data.getString("code");
        giftNum = data.getIntValue("giftNum");
        giftId = data.getIntValue("giftId");
        recordId = data.getLongValue("recordId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("roomUid", roomUid);
        data.put("code", code);
        data.put("giftNum", giftNum);
        data.put("giftId", giftId);
        data.put("recordId", recordId);
        return data;
    }

    @Override
    public String toString() {
        // first and second are inherited type fields; they are printed after the payload fields.
        return "RoomBoxGiftAttachment{" +
                "recordId=" + recordId +
                ", uid=" + uid +
                ", roomUid=" + roomUid +
                ", code='" + code + '\'' +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
