/*
 * Contract for fetching room contribution rankings: an overall summary, and a single room's list
 * selected by a date flag and provider uid.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

public interface IRoomContributeListModel  extends IModel {

    /**
     * 请求房间榜单排行
     */
    Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();


    /**
     * @param dateFlag  列表类型
     * @param providerUid 房间id
     */
    Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int dateFlag, String providerUid);


}
