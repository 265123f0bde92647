package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.ServiceFactory;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * Singleton kept in a holder class with a private constructor, so get() is the only way in and the
 * instance is built the first time get() runs.
 */
public class RoomRankModel extends BaseModel implements IRoomRankModel {

    /**
     * Built once with the instance, so one Api proxy serves every call.
     */
    private RoomRankModel.Api api = ServiceFactory.create(RoomRankModel.Api.class);

    public static IRoomRankModel get() {
        return RoomRankModel.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static IRoomRankModel instance = new RoomRankModel();
    }

    private RoomRankModel() {

    }

    @Override
    public y<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomUid) {
        // handleBeanData turns ServiceResult<T> into T, and handleSchedulers is applied after it
        // to that unwrapped stream.
        return api.getRoomRankHalfHourList(roomUid)
            .a(RxHelper.handleBeanData())
            .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long roomUid) {
        return api.getRoomRankWeekStarList(roomUid)
            .a(RxHelper.handleBeanData())
            .a(RxHelper.handleSchedulers());
    }


    private interface Api {

        @f(a = "allrank/room/halfHour")
        y<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@t(a = "currentRoomUid") long roomUid);

        /**
         * The room uid is sent under the query key "uid" here, but under "currentRoomUid" for the
         * half-hour list.
         */
        @f(a = "weekStar/getRankListInRoom")
        y<ServiceResult<List<RoomRankWeekStarDataInfo>>> getRoomRankWeekStarList(@t(a = "uid") long roomUid);

    }

}
