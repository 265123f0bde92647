/*
 * Calls the server's queued-mic ("排麦") endpoints for a room: it lists the queue, switches queue
 * mode on or off, and lets a user join or leave the queue. One lazily created instance holds a
 * Retrofit `Api` built by `RxNet` in the constructor. Most methods unwrap the `ServiceResult`
 * themselves, turning success into its data and failure into an error carrying the server message,
 * and then apply `RxHelper.handleSchedulers`. The open and close methods differ only in the switch
 * value they send, 1 or 2, and they return the member list serialized to JSON with fastjson.
 */
package com.priderex.xchat_android_core.room.model;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.queue.bean.QueuingMicMemeberInfo;
import com.priderex.xchat_android_core.room.queue.bean.RespQueuingMicListInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MicQueueModel extends BaseModel {
    private Api api;
    /**
     * `volatile` lets double-checked locking publish a fully constructed instance to other
     * threads.
     */
    private static volatile MicQueueModel INSTANCE = null;

    public static MicQueueModel get() {
        // The outer check skips locking once the instance exists, and the inner check under the
        // lock stops two racing threads from both creating one.
        if (INSTANCE == null) {
            synchronized (MicQueueModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MicQueueModel();
                }
            }
        }
        return INSTANCE;
    }

    private MicQueueModel() {
        api = RxNet.create(Api.class);
    }

    public Single<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int pageNumber, int pageSize) {
        // On failure the server message is wrapped in a plain `Throwable`, so subscribers read it
        // from `getMessage()`.
        return api.queryQueueList(roomUid, pageNumber, pageSize).flatMap((Function<ServiceResult<RespQueuingMicListInfo>, SingleSource<RespQueuingMicListInfo>>) result -> {
            if (result.isSuccess()) {
                return Single.just(result.getData());
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    public Single<String> openQueuingMicMode(long roomUid) {
        return api.queuingMicModeSwitch(roomUid, 1).flatMap((Function<ServiceResult<List<QueuingMicMemeberInfo>>, SingleSource<String>>) result -> {
            if (result.isSuccess()) {
                // Null data becomes "" because RxJava 2's `Single.just` rejects null; a list such
                // as [a, b] becomes its JSON array text.
                return result.getData() != null ? Single.just(JSONObject.toJSONString(result.getData())) : Single.just("");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    public Single<String> closeQueuingMicMode(long roomUid) {
        // Sends switch value 2, the value used here to turn queue mode off.
        return api.queuingMicModeSwitch(roomUid, 2).flatMap((Function<ServiceResult<List<QueuingMicMemeberInfo>>, SingleSource<String>>) result -> {
            if (result.isSuccess()) {
                return result.getData() != null ? Single.just(JSONObject.toJSONString(result.getData())) : Single.just("");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    public Single<List<QueuingMicMemeberInfo>> applyForQueuing(long roomUid) {
        // Unlike the other methods, this one unwraps the response with `RxHelper.handleBeanData`
        // instead of an inline `flatMap`, and emits the queued member list.
        return api.applyForQueuing(roomUid).compose(RxHelper.<List<QueuingMicMemeberInfo>>handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<String> cancelApplyForQueuing(long roomUid) {
        // The response body is `Void`, so success emits a fixed confirmation message instead of
        // server data.
        return api.cancelApplyForQueuing(roomUid).flatMap((Function<ServiceResult<Void>, SingleSource<String>>) result -> {
            if (result.isSuccess()) {
                return Single.just("退出排麦成功");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }


    /**
     * Retrofit interface behind every request in this class; each method maps to one server path
     * with query parameters.
     */
    private interface Api {
        /**
         * 查询房间排麦列表
         */
        @GET("/room/mic/row/list")
        Single<ServiceResult<RespQueuingMicListInfo>> queryQueueList(@Query("roomUid") long roomUid, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);
        /**
         * 房间排麦开启/关闭
         */
        @POST("/room/mic/row/switch")
        Single<ServiceResult<List<QueuingMicMemeberInfo>>> queuingMicModeSwitch(@Query("roomUid") long roomUid, @Query("switch") int swich);

        /**
         * 申请排麦
         */
        @GET("/room/mic/row/apply")
        Single<ServiceResult<List<QueuingMicMemeberInfo>>> applyForQueuing(@Query("roomUid") long roomUid);

        /**
         * 取消排麦
         */
        @GET("/room/mic/row/quit")
        Single<ServiceResult<Void>> cancelApplyForQueuing(@Query("roomUid") long roomUid);

        /**
         * 查询排麦列表人数
         */
        @GET("/room/queue/size")
        Single<ServiceResult<String>> queryQueueSize(@Query("roomUid") long roomUid);
    }
}
