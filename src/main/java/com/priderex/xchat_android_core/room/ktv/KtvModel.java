/*
 * Two server calls that switch a room's KTV mode on or off for the current user. Each sends the
 * current uid, the room uid and the login ticket as query parameters of a POST. It then turns the
 * ServiceResult into its String data through RxHelper.handleBeanData and applies
 * RxHelper.handleSchedulers.
 */
package com.priderex.xchat_android_core.room.ktv;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间 KTV 模式的开启与关闭
 */
public class KtvModel extends BaseModel {

    /**
     * Retrofit service built by RxNet once, for the singleton.
     */
    private final Api api = RxNet.create(Api.class);

    public static KtvModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final KtvModel INSTANCE = new KtvModel();
    }

    private KtvModel() {
    }

    /**
     * 开启房间的 KTV 模式
     */
    public Single<String> openKtvMode(long roomUid) {
        // The uid and ticket are read from AuthModel when this method is called, not when the
        // Single is subscribed.
        return api.openKtvMode(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(roomUid),
                AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 关闭房间的 KTV 模式
     */
    public Single<String> closeKtvMode(long roomUid) {
        return api.closeKtvMode(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(roomUid),
                AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Paths are relative to RxNet's base URL. Every value travels as a query string, with numbers
     * converted through String.valueOf.
     */
    private interface Api {

        @POST("room/ktv/open")
        Single<ServiceResult<String>> openKtvMode(@Query("uid") String uid, @Query("roomUid") String roomUid,
                                                  @Query("ticket") String ticket);

        @POST("room/ktv/close")
        Single<ServiceResult<String>> closeKtvMode(@Query("uid") String uid, @Query("roomUid") String roomUid,
                                                   @Query("ticket") String ticket);
    }
}
