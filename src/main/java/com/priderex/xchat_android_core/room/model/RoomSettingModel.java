/*
 * Room settings data access. It holds a Retrofit service built by RxNet to update a room's info
 * (as owner or as admin), list the available room tags and fetch a room's info. The Single calls
 * share one pipeline: subscribe and unsubscribe on the io scheduler, map errors with
 * BaseMvpModel's common exception function, unwrap the ServiceResult with getSingleFunction, then
 * deliver on the Android main thread. The room-info fetch stays an Observable and is handed to
 * BaseMvpModel.execute, which reports to a ResultCallback.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 房间设置 数据处理
 */
public class RoomSettingModel extends BaseMvpModel {

    private final RoomSettingService mRoomSettingService;

    /**
     * A new Retrofit proxy is created for every RoomSettingModel constructed.
     */
    public RoomSettingModel() {
        mRoomSettingService = RxNet.create(RoomSettingService.class);
    }

    /**
     * 开始直播界面设置
     */
    public Single<List<RoomSettingTabInfo>> requestTagAll(String type) {
        // The request sends no parameters, so the type argument does not affect the result.
        // onErrorResumeNext sits before flatMap, so only network and transport errors pass through
        // the common exception function. Errors raised while unwrapping the ServiceResult go
        // straight downstream.
        return mRoomSettingService.requestTagAll()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存房间信息
     */
    public Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String password,
            String confirmPassword, String type,
            int roomTag, long tagId, String levelId, boolean isPermitRecord, int openType) {
        // Arguments map to form fields by position: password goes to introduction, confirmPassword
        // to roomPwd, type to roomTag, roomTag to tagId, tagId to uid, isPermitRecord to
        // hasAnimationEffect and openType to audioQuality. levelId is not sent.
        return mRoomSettingService.updateRoomInfo
                (title, roomDesc, password, confirmPassword,
                        type, roomTag, tagId, isPermitRecord, openType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<RoomInfo> updateByAdmin(long roomUid, String title, String roomDesc, String password,
            String confirmPassword, String type, int roomTag, long tagId, String levelId, boolean isPermitRecord, int openType) {
        // Same field mapping as updateRoomInfo, with roomUid sent first so the admin endpoint
        // knows which room to change. levelId is again not sent.
        return mRoomSettingService.updateByAdmin
                (roomUid, title, roomDesc, password, confirmPassword,
                        type, roomTag, tagId, isPermitRecord, openType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求房间信息
     */
    public void requestRoomInfoFromService(String uid, ResultCallback<RoomInfo> callback) {
        // Unlike the Single calls, no error mapping or ServiceResult unwrapping happens here. The
        // wrapped result is passed as-is to execute, which drives the callback.
        Observable<ServiceResult<RoomInfo>> observable = mRoomSettingService.requestRoomInfoFromService(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        execute(observable, callback);

    }


    public interface RoomSettingService {
        /**
         * 房间更新
         */

        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(
                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("introduction") String introduction,
                @Field("roomPwd") String passwordNew,
                @Field("roomTag") String type,
                @Field("tagId") int roomTag,
                @Field("uid") long tagId,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int openType);

        /**
         * Same fields as room/update plus roomUid.
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid, @Field("title") String title, @Field("roomDesc") String roomDesc,
                                                 @Field("introduction") String introduction, @Field("roomPwd") String passwordNew, @Field("roomTag") String type,
                                                 @Field("tagId") int roomTag, @Field("uid")long tagId,
                                                 @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                 @Field("audioQuality") int openType);


        /**
         * 获取直播设置房间标签
         */
        @POST("room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        /**
         * Plain GET with uid as a query string, returning an Observable rather than a Single.
         */
        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid);
    }

}
