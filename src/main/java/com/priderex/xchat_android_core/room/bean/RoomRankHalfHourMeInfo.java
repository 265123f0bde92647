/*
 * The current room's own entry in the half-hour rank, with the same avatar, title and total fields
 * as a listed room.
 */
package com.priderex.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 半小时房间榜中当前房间的排名
 */
@Data
public class RoomRankHalfHourMeInfo {

    /**
     * 名次, 0 为未上榜
     */
    private int seqNo;

    private String avatar;

    private String roomTitle;

    /**
     * 榜单数值
     */
    private long totalNum;
}
