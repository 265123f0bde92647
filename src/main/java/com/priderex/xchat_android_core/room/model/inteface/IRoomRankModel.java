/*
 * Contract for a room's half-hour ranking and its weekly star list, both keyed by room uid.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;

import io.reactivex.Single;

import java.util.List;

public interface IRoomRankModel  extends IModel {

    /**
     * 房间半小时榜
     */
    Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomUid);

    /**
     * 房间本周之星
     */
    Single<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long roomUid);

}
