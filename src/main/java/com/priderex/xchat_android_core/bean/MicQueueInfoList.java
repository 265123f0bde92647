/*
 * Carries a room's uid, its mode type and its list of RoomMicInfo entries as a plain mutable bean.
 */
package com.priderex.xchat_android_core.bean;

import java.util.List;

public class MicQueueInfoList {

    private long roomUid;

    private int roomModeType;

    private List<RoomMicInfo> micInfos;

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public int getRoomModeType() {
        return roomModeType;
    }

    public void setRoomModeType(int roomModeType) {
        this.roomModeType = roomModeType;
    }

    public List<RoomMicInfo> getMicInfos() {
        return micInfos;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getMicInfos.
     */
    public void setMicInfos(List<RoomMicInfo> micInfos) {
        this.micInfos = micInfos;
    }
}
