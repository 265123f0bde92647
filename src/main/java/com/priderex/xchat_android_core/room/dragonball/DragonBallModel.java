package com.priderex.xchat_android_core.room.dragonball;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.DragonBarInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Singleton for the energy bottle endpoints; get() hands it out as IDragonBallModel.
 */
public class DragonBallModel extends BaseModel implements IDragonBallModel {

    private DragonBallModel() {
    }

    public static IDragonBallModel get() {
        return DragonBallModelHelper.instance;
    }

    private static class DragonBallModelHelper {
        private static DragonBallModel instance = new DragonBallModel();
    }

    private Api api = a_2.a(Api.class);

    private interface Api {

        /**
         * 申请能量瓶的接口
         */
        @o(a = "dragonBall/gen")
        y<ServiceResult<DragonBarInfo>> getDragonBar(@t(a = "uid") String uid, @t(a = "roomUid") String roomUid);

        /**
         * 清除能量瓶的接口
         */
        @o(a = "dragonBall/clear")
        y<ServiceResult<String>> clearDragonBar(@t(a = "uid") String uid, @t(a = "roomUid") String roomUid);

    }

    /**
     * 申请能量瓶的接口
     */
    @Override
    public y<DragonBarInfo> getDragonBar() {
        long uid = AuthModel.get().getCurrentUid();
        // Needs a current room, because mCurrentRoomInfo is read with no null check. Both ids are
        // sent as strings.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        return api.getDragonBar(String.valueOf(uid), String.valueOf(roomUid))
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }

    /**
     * Takes the room id from the caller, so it works without current room info.
     */
    @Override
    public y<DragonBarInfo> getDragonBar(String roomId) {
        long uid = AuthModel.get().getCurrentUid();
        return api.getDragonBar(String.valueOf(uid), roomId)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }


    /**
     * 清除能量瓶的接口
     */
    @Override
    public y<String> clearDragonBar() {
        long uid = AuthModel.get().getCurrentUid();
        // Has the same current-room requirement as getDragonBar().
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        return api.clearDragonBar(String.valueOf(uid), String.valueOf(roomUid))
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> serviceResult)
                            throws Exception {
                        if (serviceResult.isSuccess()) {
                            return y.a("清除能量瓶成功。");
                        } else {
                            return y.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> clearDragonBar(String roomId) {
        long uid = AuthModel.get().getCurrentUid();
        // Unlike the no-arg form, the result goes through handleStringData instead of the fixed
        // message.
        return api.clearDragonBar(String.valueOf(uid), roomId)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }
}
