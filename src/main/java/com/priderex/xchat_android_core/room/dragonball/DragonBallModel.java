/*
 * Requests and clears the user's energy bottle on the server for a room. Each call sends the
 * current user id from AuthModel plus either the current room's id or a caller-given room id. Each
 * overload pair shares one Api endpoint and differs in where the room id comes from, and results
 * pass through RxHelper for threading and unwrapping. The one instance is exposed through get() as
 * IDragonBallModel.
 */
package com.priderex.xchat_android_core.room.dragonball;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.DragonBarInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class DragonBallModel extends BaseModel implements IDragonBallModel {

    private DragonBallModel() {
    }

    /**
     * Returns the interface type, so callers see only IDragonBallModel methods; the holder class
     * creates the instance lazily and once.
     */
    public static IDragonBallModel get() {
        return DragonBallModelHelper.instance;
    }

    private static class DragonBallModelHelper {
        private static DragonBallModel instance = new DragonBallModel();
    }

    private Api api = RxNet.create(Api.class);

    private interface Api {

        /**
         * 申请能量瓶的接口
         */
        @POST("dragonBall/gen")
        Single<ServiceResult<DragonBarInfo>> getDragonBar(@Query("uid") String uid, @Query("roomUid") String roomUid);

        /**
         * 清除能量瓶的接口
         */
        @POST("dragonBall/clear")
        Single<ServiceResult<String>> clearDragonBar(@Query("uid") String uid, @Query("roomUid") String roomUid);

    }

    /**
     * 申请能量瓶的接口
     */
    @Override
    public Single<DragonBarInfo> getDragonBar() {
        long uid = AuthModel.get().getCurrentUid();
        // Requires mCurrentRoomInfo to be set, so the user must be in a room when this runs; it
        // sends getRoomId as roomUid.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        return api.getDragonBar(String.valueOf(uid), String.valueOf(roomUid))
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * The caller's room id string is passed through unchanged as the roomUid query value.
     */
    @Override
    public Single<DragonBarInfo> getDragonBar(String roomId) {
        long uid = AuthModel.get().getCurrentUid();
        return api.getDragonBar(String.valueOf(uid), roomId)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }


    /**
     * 清除能量瓶的接口
     */
    @Override
    public Single<String> clearDragonBar() {
        long uid = AuthModel.get().getCurrentUid();
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        return api.clearDragonBar(String.valueOf(uid), String.valueOf(roomUid))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult)
                            throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("清除能量瓶成功。");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> clearDragonBar(String roomId) {
        long uid = AuthModel.get().getCurrentUid();
        // Unwrapping is left to handleStringData here rather than to the hand-written flatMap of
        // the no-argument overload.
        return api.clearDragonBar(String.valueOf(uid), roomId)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }
}
