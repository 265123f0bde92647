package com.priderex.duanhun.ui.home.bindphone;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_library.net.http.RetrofitFactory;

import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * 检查绑定手机号的RP层
 */

public class BindPhoneModel extends BaseMvpModel {

    private BindPhoneApi api;

    public BindPhoneModel() {
        // The API proxy is created once, in the constructor. Every getApi call then returns that
        // same instance.
        api = RetrofitFactory.create(BindPhoneApi.class);
    }

    public BindPhoneApi getApi() {
        return api;
    }

    public interface BindPhoneApi {
        @f(a = "/user/isBindPhone")
        y<ServiceResult<String>> checkBindPhone(@t(a = "uid") String roomUid);
    }
}
