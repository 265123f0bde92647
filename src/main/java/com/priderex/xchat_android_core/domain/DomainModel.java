/*
 * Fetches the Domain pair from the /domain endpoint and sends the configured api.host setting as a
 * request header. getDomains first unwraps the response through RxHelper's bean-data transform. It
 * then retries through RetryWithDelay(3, 100) and applies RxHelper's scheduler transform last. A
 * single shared instance is reached through get(); the holder class creates it on first access.
 */
package com.priderex.xchat_android_core.domain;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.rx.RetryWithDelay;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * <p> 域名网络获取 </p>
 *
 */
public class DomainModel implements IDomainModel {

    public static final String KEY_AVAILABLE_API_HOST = "AvailableApiHost";
    public static final String KEY_AVAILABLE_IMG_HOST = "AvailableImgHost";


    private final Api api = RxNet.create(Api.class);
    /**
     * Read once when the class is initialised, then sent as the Accept-use_ip header on every
     * domain request.
     */
    public static final String DEFAULT_IP = com.priderex.xchat_android_library.utils.config.BasicConfig.INSTANCE.getSetting("api.host");

    @Override
    public Single<Domain> getDomains() {
        return api.getDomains(DEFAULT_IP)
                .compose(RxHelper.handleBeanData())
                .retryWhen(new RetryWithDelay(3, 100))

                .compose(RxHelper.handleSchedulers());
    }

    private static final class Helper {
        public static final DomainModel INSTANCE = new DomainModel();
    }

    public static DomainModel get() {
        return Helper.INSTANCE;
    }

    interface Api {
        @GET("/domain")
        Single<ServiceResult<Domain>> getDomains(@Header("Accept-use_ip") String use_ip);
    }
}
