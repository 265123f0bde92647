package com.priderex.xchat_android_core.domain;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;
import com.priderex.xchat_android_library.c.a;

import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.i;

/**
 * <p> 域名网络获取 </p>
 *
 */
public class DomainModel implements IDomainModel {

    /**
     * Key names offered to callers for storing the chosen hosts; nothing in this class reads or
     * writes them.
     */
    public static final String KEY_AVAILABLE_API_HOST = "AvailableApiHost";
    public static final String KEY_AVAILABLE_IMG_HOST = "AvailableImgHost";


    private final Api api = a_2.a(Api.class);
    /**
     * Always sent as the Accept-use_ip header value on the domain request.
     */
    public static final String DEFAULT_IP = "http://203.0.113.10";

    @Override
    public y<Domain> getDomains() {
        return api.getDomains(DEFAULT_IP)
                .a(RxHelper.handleBeanData())
                .d(new a(3, 100))

                .a(RxHelper.handleSchedulers());
    }

    /**
     * Holder idiom: JVM class initialization creates INSTANCE once, on the first get() call.
     */
    private static final class Helper {
        public static final DomainModel INSTANCE = new DomainModel();
    }

    public static DomainModel get() {
        return Helper.INSTANCE;
    }

    interface Api {
        @f(a = "/domain")
        y<ServiceResult<Domain>> getDomains(@i(a = "Accept-use_ip") String use_ip);
    }
}
