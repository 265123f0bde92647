package com.priderex.xchat_android_core.version;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.VersionInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.t;

public class VersionModel extends BaseModel implements IVersionModel {
    private Api api;

    private VersionModel() {
        // Built only through the holder below, so the service interface is created once per
        // process.
        api = a_2.a(Api.class);
    }

    public static VersionModel get() {
        return VersionModelHolder.instance;
    }

    /**
     * The generic types show the order: handleBeanData unwraps ServiceResult<VersionInfo> into
     * VersionInfo before the scheduler step is applied.
     */
    @Override
    public y<VersionInfo> getVersion(String version) {
        return api.getVersion(version)
                .a(RxHelper.<VersionInfo>handleBeanData())
                .a(RxHelper.<VersionInfo>handleSchedulers());
    }

    private interface Api {

        @f(a = "version/get")
        y<ServiceResult<VersionInfo>> getVersion(@t(a = "version") String version);
    }

    /**
     * The JVM initialises this holder class on the first get() call, which makes creation lazy and
     * thread-safe without locking.
     */
    private static class VersionModelHolder {
        private static VersionModel instance = new VersionModel();
    }
}
