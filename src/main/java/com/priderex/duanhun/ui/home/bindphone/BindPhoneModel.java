/*
 * Builds a Retrofit service through RxNet for checking whether a user has bound a phone number,
 * and exposes it through getApi.
 */
package com.priderex.duanhun.ui.home.bindphone;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 检查绑定手机号的RP层
 */

public class BindPhoneModel extends BaseMvpModel {

    private BindPhoneApi api;

    public BindPhoneModel() {
        api = RxNet.create(BindPhoneApi.class);
    }

    public BindPhoneApi getApi() {
        return api;
    }

    public interface BindPhoneApi {
        /**
         * Sends a GET to /user/isBindPhone, passing the argument as the uid query parameter even
         * though it is named roomUid here.
         */
        @GET("/user/isBindPhone")
        Single<ServiceResult<String>> checkBindPhone(@Query("uid") String roomUid);
    }
}
