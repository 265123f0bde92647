package com.priderex.duanhun.ui.im;

import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.priderex.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.Map;

public class ApproveMsgModel {
    private ErbanSysMsgModel.Api api;
    public ApproveMsgModel() {
        api = ServiceFactory.create(ErbanSysMsgModel.Api.class);
    }

    public y<ApproveMsgInfo> getApproveMsgInfo(String url, int code, Map<String, String> params){
        // The uid is read when this method is called, not when the request later runs.
        String currentUid = String.valueOf(UserHelper.getCurrentUid());
        return api.requestUrl(url, code, currentUid, params)
                       .a(new h<ServiceResult<ApproveMsgInfo>, ac<ApproveMsgInfo>>() {
                           @Override
                           public ac<ApproveMsgInfo> apply(ServiceResult<ApproveMsgInfo> serviceResult) throws Exception {
                               // A non-success result becomes an error carrying the server
                               // message, so callers see server and network failures on the same
                               // error path.
                               if (serviceResult.isSuccess()) {
                                   return y.a(serviceResult.getData());
                               } else {
                                   return y.a(new Throwable(serviceResult.getMessage()));
                               }
                           }
                       })
                       .b(io.reactivex.e.a.b())
                       .a(a.a());
    }
}
