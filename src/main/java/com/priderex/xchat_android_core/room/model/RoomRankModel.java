/*
 * Fetches two room ranking lists, the half-hour board and the weekly star list, from Retrofit
 * endpoints built by RxNet. Each call takes the server's ServiceResult wrapper, unwraps it to its
 * payload through RxHelper.handleBeanData, then applies RxHelper's scheduler transformer. A single
 * shared instance is reached through get().
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomRankModel extends BaseModel implements IRoomRankModel {

    /**
     * Retrofit proxy for the private Api interface, created once per model instance, and therefore
     * once overall since only the holder constructs it.
     */
    private RoomRankModel.Api api = RxNet.create(RoomRankModel.Api.class);

    public static IRoomRankModel get() {
        return RoomRankModel.InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first call to get(), and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        public static IRoomRankModel instance = new RoomRankModel();
    }

    private RoomRankModel() {

    }

    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomUid) {
        return api.getRoomRankHalfHourList(roomUid)
            .compose(RxHelper.handleBeanData())
            .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long roomUid) {
        return api.getRoomRankWeekStarList(roomUid)
            .compose(RxHelper.handleBeanData())
            .compose(RxHelper.handleSchedulers());
    }


    private interface Api {

        @GET("allrank/room/halfHour")
        Single<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@Query("currentRoomUid") long roomUid);

        /**
         * The server's query key here is uid, but the value sent is the room uid passed in.
         */
        @GET("weekStar/getRankListInRoom")
        Single<ServiceResult<List<RoomRankWeekStarDataInfo>>> getRoomRankWeekStarList(@Query("uid") long roomUid);

    }

}
