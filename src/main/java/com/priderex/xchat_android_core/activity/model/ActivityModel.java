package com.priderex.xchat_android_core.activity.model;

import com.priderex.xchat_android_core.activity.bean.ActiveBean;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * 活动网络接口类
 */
public class ActivityModel extends BaseModel {
    /**
     * volatile is needed for the double-checked lock in get(); without it another thread could see
     * a partly built instance.
     */
    private static volatile ActivityModel model;
    private ActivityModel.IApi api;

    private ActivityModel() {
        api = a_2.a(ActivityModel.IApi.class);
    }

    /**
     * Builds the shared instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from creating two models.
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
    public y<List<ActiveBean>> getActiveList(Integer pageNum, Integer pageSize) {
        // The response goes through RxHelper's list handling first and its scheduler setup second,
        // in that order.
        return api.getActiveList(pageNum, pageSize)
                .a(RxHelper.handleListData())
                .a(RxHelper.handleSchedulers());
    }

    interface IApi {
        /**
         * 获取活动消息列表
         * @param pageNum
         * @param pageSize
         * @return
         */
        @f(a = "/activity/msg")
        y<ServiceResult<List<ActiveBean>>> getActiveList(@t(a = "pageNum") Integer pageNum,
                                    @t(a = "pageSize") Integer pageSize);
    }
}
