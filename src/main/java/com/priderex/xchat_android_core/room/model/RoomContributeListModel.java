/*
 * Fetches contribution rankings for the room the user is currently in, reading its uid from
 * `AvRoomDataManager.mCurrentRoomInfo` at call time. Both methods return an error `Single` instead
 * of sending a request when no room is set. The summary request uses `BaseModel.Transformer`,
 * while the per-type ranking uses `RxHelper.handleSchedulers` with a fixed page size. Results keep
 * their `ServiceResult` wrapper, so callers check success themselves.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomContributeListModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {

    private Api api;

    /**
     * Public, so instances beyond the holder's can exist, and each one builds its own `Api`.
     */
    public RoomContributeListModel() {
        api = RxNet.create(Api.class);
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        // Checked first so a missing room gives an error with a message instead of a
        // NullPointerException on `getUid()`.
        if (AvRoomDataManager.get().mCurrentRoomInfo ==  null)
            return Single.error(new Throwable("当前房间信息为null"));
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // The uid is sent as a string because the API declares `roomUid` as a `String` query
        // parameter.
        return api.getRankingSummary(String.valueOf(roomUid)).compose(new BaseModel.Transformer<ServiceResult<RoomContributeDataInfo>>());
    }

    /**
     * 房间内主动/被动榜
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int page, String type) {
        if (AvRoomDataManager.get().mCurrentRoomInfo ==  null)
            return Single.error(new Throwable("当前房间信息为null"));
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Page size is fixed at 10, so callers page only by page number: page 2 asks for the
        // second block of 10 entries.
        int pageSize = 10;
        return api.getSingleRoomContributeRanking(String.valueOf(roomUid), page, pageSize, type).compose(RxHelper.handleSchedulers());
    }


    /**
     * Holder class that creates the shared instance when `get()` is first called.
     */
    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }

    public static RoomContributeListModel get() {
        return RoomContributeListModelHolder.instance;
    }

    interface Api {

        /**
         * 房间内
         */
        @GET("/room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(@Query("roomUid") String roomUid);

        /**
         * 房间内主动/被动榜
         */
        @GET("/room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid, @Query("page") int page
                , @Query("pageSize") int pageSize, @Query("type") String type);
    }
}
