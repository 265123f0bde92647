package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.net.rxnet.ServiceFactory;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;

import io.reactivex.android.b.a;
import io.reactivex.r;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * <p> 房间设置 数据处理
 */
public class RoomSettingModel extends BaseMvpModel {

    /**
     * Each RoomSettingModel instance creates its own service proxy.
     */
    private final RoomSettingService mRoomSettingService;

    public RoomSettingModel() {
        mRoomSettingService = ServiceFactory.create(RoomSettingService.class);
    }

    /**
     * 开始直播界面设置
     */
    public y<List<RoomSettingTabInfo>> requestTagAll(String type) {
        // Errors pass through the exception function before the result function, and the switch to
        // the Android main thread comes last, so subscribers get the final value on the UI thread.
        return mRoomSettingService.requestTagAll()
                .b(io.reactivex.e.a.b())
                .c(io.reactivex.e.a.b())
                .c(getSingleCommonExceptionFunction())
                .a(getSingleFunction())
                .a(a.a());
    }

    /**
     * 保存房间信息
     */
    public y<RoomInfo> updateRoomInfo(String title, String roomDesc, String password,
            String confirmPassword, String type,
            int roomTag, long tagId, String levelId, boolean isPermitRecord, int openType) {
        // Arguments map by position to the service's form keys: password goes to "introduction",
        // confirmPassword to "roomPwd", type to "roomTag", roomTag to "tagId", tagId to "uid",
        // isPermitRecord to "hasAnimationEffect" and openType to "audioQuality". Reordering either
        // list changes what the server receives.
        return mRoomSettingService.updateRoomInfo
                (title, roomDesc, password, confirmPassword,
                        type, roomTag, tagId, isPermitRecord, openType)
                .b(io.reactivex.e.a.b())
                .c(io.reactivex.e.a.b())
                .c(getSingleCommonExceptionFunction())
                .a(getSingleFunction())
                .a(a.a());
    }

    /**
     * Same positional mapping as updateRoomInfo, with roomUid sent first as "roomUid".
     */
    public y<RoomInfo> updateByAdmin(long roomUid, String title, String roomDesc, String password,
            String confirmPassword, String type, int roomTag, long tagId, String levelId, boolean isPermitRecord, int openType) {
        return mRoomSettingService.updateByAdmin
                (roomUid, title, roomDesc, password, confirmPassword,
                        type, roomTag, tagId, isPermitRecord, openType)
                .b(io.reactivex.e.a.b())
                .c(io.reactivex.e.a.b())
                .c(getSingleCommonExceptionFunction())
                .a(getSingleFunction())
                .a(a.a());
    }

    /**
     * 请求房间信息
     */
    public void requestRoomInfoFromService(String uid, ResultCallback<RoomInfo> callback) {
        // No exception or result function is applied here; the raw ServiceResult stream and the
        // callback both go to execute.
        r<ServiceResult<RoomInfo>> observable = mRoomSettingService.requestRoomInfoFromService(uid)
                .b(io.reactivex.e.a.b())
                .c(io.reactivex.e.a.b())
                .a(a.a());
        execute(observable, callback);

    }


    public interface RoomSettingService {
        /**
         * 房间更新
         */

        @e
        @o(a = "room/update")
        y<ServiceResult<RoomInfo>> updateRoomInfo(
                @c(a = "title") String title,
                @c(a = "roomDesc") String roomDesc,
                @c(a = "introduction") String introduction,
                @c(a = "roomPwd") String passwordNew,
                @c(a = "roomTag") String type,
                @c(a = "tagId") int roomTag,
                @c(a = "uid") long tagId,
                @c(a = "hasAnimationEffect") boolean hasAnimationEffect,
                @c(a = "audioQuality") int openType);

        @e
        @o(a = "room/updateByAdmin")
        y<ServiceResult<RoomInfo>> updateByAdmin(@c(a = "roomUid") long roomUid, @c(a = "title") String title, @c(a = "roomDesc") String roomDesc,
                                                 @c(a = "introduction") String introduction, @c(a = "roomPwd") String passwordNew, @c(a = "roomTag") String type,
                                                 @c(a = "tagId") int roomTag, @c(a = "uid")long tagId,
                                                 @c(a = "hasAnimationEffect") boolean hasAnimationEffect,
                                                 @c(a = "audioQuality") int openType);


        /**
         * 获取直播设置房间标签
         */
        @o(a = "room/tag/all")
        y<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        /**
         * uid is sent as a String query parameter.
         */
        @f(a = "room/get")
        r<ServiceResult<RoomInfo>> requestRoomInfoFromService(@t(a = "uid") String uid);
    }

}
