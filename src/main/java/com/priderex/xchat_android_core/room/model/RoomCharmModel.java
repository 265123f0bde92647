/*
 * Fetches a room's charm ranking from the server through a Retrofit `Api` that a single lazily
 * created instance holds. `getRoomCharmList` only applies scheduler switching and passes the raw
 * `ServiceResult` on, so callers must check success themselves.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomCharmModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomCharmModel extends BaseModel  implements IRoomCharmModel{

    private Api api;

    /**
     * Private, so the only instance is the one the holder creates.
     */
    private RoomCharmModel() {
        api = RxNet.create(Api.class);
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize, String type) {
        return api.getSingleRoomContributeRanking(roomUid, page, pageSize, type).compose(RxHelper.handleSchedulers());
    }

    /**
     * Class initialization of the holder creates the instance once, on the first `get()`, with no
     * explicit locking.
     */
    private static class InstanceHolder {
        public static IRoomCharmModel instance = new RoomCharmModel();
    }

    public static IRoomCharmModel get() {
        return InstanceHolder.instance;
    }
    private interface Api {


        /**
         * 房间内主动/被动魅力榜
         */
        @GET("room/recive/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid, @Query("page") int page
                , @Query("pageSize") int pageSize, @Query("type") String type);
    }
}
