/*
 * Lazily creates one shared instance that builds its request client through RxNet, and exposes the
 * paged activity message request as a Single of ActiveBean lists. Callers must go through get(),
 * since the constructor is private.
 */
package com.priderex.xchat_android_core.activity.model;

import com.priderex.xchat_android_core.activity.bean.ActiveBean;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 活动网络接口类
 */
public class ActivityModel extends BaseModel {
    /**
     * Marked volatile so the double-checked locking in get() never hands another thread a partly
     * constructed instance.
     */
    private static volatile ActivityModel model;
    private ActivityModel.IApi api;

    private ActivityModel() {
        api = RxNet.create(ActivityModel.IApi.class);
    }

    /**
     * Checks once without locking as the fast path, then checks again inside the class lock so two
     * racing threads still create only one instance.
     */
    public static ActivityModel get() {
        if (model == null) {
            synchronized (ActivityModel.class) {
                if (model == null) {
                    model = new ActivityModel();
                }
            }
        }
        return model;
    }



    /**
     * 获取活动消息列表
     * @param pageNum 页码
     * @param pageSize 页面数据条数
     * @return
     */
    public Single<List<ActiveBean>> getActiveList(Integer pageNum, Integer pageSize) {
        // Runs the raw ServiceResult single through RxHelper.handleListData and then
        // handleSchedulers, so callers receive a Single of the list itself rather than the
        // wrapper.
        return api.getActiveList(pageNum, pageSize)
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Endpoint description handed to RxNet.create; pageNum and pageSize are sent as query
     * parameters of a GET on /activity/msg.
     */
    interface IApi {
        /**
         * 获取活动消息列表
         * @param pageNum
         * @param pageSize
         * @return
         */
        @GET("/activity/msg")
        Single<ServiceResult<List<ActiveBean>>> getActiveList(@Query("pageNum") Integer pageNum,
                                    @Query("pageSize") Integer pageSize);
    }
}
