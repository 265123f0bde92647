/*
 * Fetches version information from the server through a Retrofit interface created by RxNet, held
 * in a singleton that is built lazily. getVersion sends the version string to version/get and
 * passes the returned ServiceResult through RxHelper's bean-data transformer and then its
 * scheduler transformer, handing callers a Single of VersionInfo.
 */
package com.priderex.xchat_android_core.version;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.VersionInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class VersionModel extends BaseModel implements IVersionModel {
    private Api api;

    private VersionModel() {
        api = RxNet.create(Api.class);
    }

    public static VersionModel get() {
        return VersionModelHolder.instance;
    }

    @Override
    public Single<VersionInfo> getVersion(String version) {
        return api.getVersion(version)
                .compose(RxHelper.<VersionInfo>handleBeanData())
                .compose(RxHelper.<VersionInfo>handleSchedulers());
    }

    private interface Api {

        /**
         * This path has no leading slash, so Retrofit resolves it under the base URL's path,
         * unlike the slash-prefixed paths in WithdrawModel.
         */
        @GET("version/get")
        Single<ServiceResult<VersionInfo>> getVersion(@Query("version") String version);
    }

    private static class VersionModelHolder {
        private static VersionModel instance = new VersionModel();
    }
}
