/*
 * One listed room in the half-hour rank, keyed by its owner's uid, with avatar, title and total.
 */
package com.priderex.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 半小时房间榜中的一个房间
 */
@Data
public class RoomRankHalfHourRankInfo {

    /**
     * 房主 uid
     */
    private long uid;

    private String avatar;

    private String roomTitle;

    /**
     * 榜单数值
     */
    private long totalNum;
}
