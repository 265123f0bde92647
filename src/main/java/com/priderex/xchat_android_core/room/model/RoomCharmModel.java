package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomCharmModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * Singleton held in InstanceHolder. It is built on the first get() call, and class initialisation
 * makes that thread-safe. The constructor is private, so get() is the only way in.
 */
public class RoomCharmModel extends BaseModel  implements IRoomCharmModel{

    private Api api;

    private RoomCharmModel() {
        api = a_2.a(Api.class);
    }

    @Override
    public y<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize, String type) {
        // The raw ServiceResult is returned. Callers must check success themselves.
        return api.getSingleRoomContributeRanking(roomUid, page, pageSize, type).a(RxHelper.handleSchedulers());
    }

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
        @f(a = "room/recive/rankings")
        y<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@t(a = "roomUid") String roomUid, @t(a = "page") int page
                , @t(a = "pageSize") int pageSize, @t(a = "type") String type);
    }
}
