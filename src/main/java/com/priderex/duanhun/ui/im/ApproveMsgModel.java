/*
 * Fetches approval message info from a caller-supplied URL through the system message Api. Each
 * request carries the caller's code and params plus the current uid as a string. The ServiceResult
 * envelope is unwrapped: success emits its data and failure becomes an error. Work runs on the io
 * scheduler, and results arrive on the Android main thread.
 */
package com.priderex.duanhun.ui.im;

import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.Map;

public class ApproveMsgModel {
    private ErbanSysMsgModel.Api api;
    public ApproveMsgModel() {
        // One Api proxy is created per model instance and reused by every request it makes.
        api = RxNet.create(ErbanSysMsgModel.Api.class);
    }

    public Single<ApproveMsgInfo> getApproveMsgInfo(String url, int code, Map<String, String> params){
        // The uid is read once, when the Single is built, not when it is subscribed.
        String currentUid = String.valueOf(UserHelper.getCurrentUid());
        return api.requestUrl(url, code, currentUid, params)
                       .flatMap(new Function<ServiceResult<ApproveMsgInfo>, SingleSource<ApproveMsgInfo>>() {
                           @Override
                           public SingleSource<ApproveMsgInfo> apply(ServiceResult<ApproveMsgInfo> serviceResult) throws Exception {
                               if (serviceResult.isSuccess()) {
                                   // Single.just rejects null, so a successful result with null
                                   // data ends as a NullPointerException error instead of a value.
                                   return Single.just(serviceResult.getData());
                               } else {
                                   // The server message is wrapped in a plain Throwable, so
                                   // subscribers read it through getMessage.
                                   return Single.error(new Throwable(serviceResult.getMessage()));
                               }
                           }
                       })
                       .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread());
    }
}
