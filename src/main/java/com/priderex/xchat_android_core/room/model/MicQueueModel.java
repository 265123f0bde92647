package com.priderex.xchat_android_core.room.model;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.queue.bean.QueuingMicMemeberInfo;
import com.priderex.xchat_android_core.room.queue.bean.RespQueuingMicListInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Lazy singleton with double-checked locking. INSTANCE is volatile so that a thread reading it
 * outside the lock sees a fully built object.
 */
public class MicQueueModel extends BaseModel {
    private Api api;
    private static volatile MicQueueModel INSTANCE = null;

    public static MicQueueModel get() {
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
        api = a_2.a(Api.class);
    }

    public y<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int pageNumber, int pageSize) {
        // A failed ServiceResult becomes an error carrying the server message. Subscribers
        // therefore see failures through onError, not as a data item.
        return api.queryQueueList(roomUid, pageNumber, pageSize).a((h<ServiceResult<RespQueuingMicListInfo>, ac<RespQueuingMicListInfo>>) result -> {
            if (result.isSuccess()) {
                return y.a(result.getData());
            } else {
                return y.a(new Throwable(result.getMessage()));
            }
        }).a(RxHelper.handleSchedulers());
    }

    public y<String> openQueuingMicMode(long roomUid) {
        // switch 1 opens queuing mode and closeQueuingMicMode sends 2. The returned member list is
        // turned into a JSON string. Null data gives an empty string, not an error.
        return api.queuingMicModeSwitch(roomUid, 1).a((h<ServiceResult<List<QueuingMicMemeberInfo>>, ac<String>>) result -> {
            if (result.isSuccess()) {
                return result.getData() != null ? y.a(JSONObject.toJSONString(result.getData())) : y.a("");
            } else {
                return y.a(new Throwable(result.getMessage()));
            }
        }).a(RxHelper.handleSchedulers());
    }

    public y<String> closeQueuingMicMode(long roomUid) {
        return api.queuingMicModeSwitch(roomUid, 2).a((h<ServiceResult<List<QueuingMicMemeberInfo>>, ac<String>>) result -> {
            if (result.isSuccess()) {
                return result.getData() != null ? y.a(JSONObject.toJSONString(result.getData())) : y.a("");
            } else {
                return y.a(new Throwable(result.getMessage()));
            }
        }).a(RxHelper.handleSchedulers());
    }

    public y<List<QueuingMicMemeberInfo>> applyForQueuing(long roomUid) {
        // Unlike the other calls here, unwrapping the result is left to RxHelper.handleBeanData.
        return api.applyForQueuing(roomUid).a(RxHelper.<List<QueuingMicMemeberInfo>>handleBeanData()).a(RxHelper.handleSchedulers());
    }

    public y<String> cancelApplyForQueuing(long roomUid) {
        // The response carries no data, so success emits a fixed message instead.
        return api.cancelApplyForQueuing(roomUid).a((h<ServiceResult<Void>, ac<String>>) result -> {
            if (result.isSuccess()) {
                return y.a("退出排麦成功");
            } else {
                return y.a(new Throwable(result.getMessage()));
            }
        }).a(RxHelper.handleSchedulers());
    }


    private interface Api {
        /**
         * 查询房间排麦列表
         */
        @f(a = "/room/mic/row/list")
        y<ServiceResult<RespQueuingMicListInfo>> queryQueueList(@t(a = "roomUid") long roomUid, @t(a = "pageNumber") int pageNumber, @t(a = "pageSize") int pageSize);
        /**
         * 房间排麦开启/关闭
         */
        @o(a = "/room/mic/row/switch")
        y<ServiceResult<List<QueuingMicMemeberInfo>>> queuingMicModeSwitch(@t(a = "roomUid") long roomUid, @t(a = "switch") int swich);

        /**
         * 申请排麦
         */
        @f(a = "/room/mic/row/apply")
        y<ServiceResult<List<QueuingMicMemeberInfo>>> applyForQueuing(@t(a = "roomUid") long roomUid);

        /**
         * 取消排麦
         */
        @f(a = "/room/mic/row/quit")
        y<ServiceResult<Void>> cancelApplyForQueuing(@t(a = "roomUid") long roomUid);

        /**
         * 查询排麦列表人数
         */
        @f(a = "/room/queue/size")
        y<ServiceResult<String>> queryQueueSize(@t(a = "roomUid") long roomUid);
    }
}
