/*
 * Holds the current room's own rank entry (me) and the listed rooms (rankVoList).
 */
package com.priderex.xchat_android_core.room.bean;

import java.util.List;

import lombok.Data;

/**
 * 半小时房间榜: 当前房间的排名和榜单
 */
@Data
public class RoomRankHalfHourDataInfo {

    private RoomRankHalfHourMeInfo me;

    private List<RoomRankHalfHourRankInfo> rankVoList;
}
