/*
 * Builds Retrofit services on one lazily created Retrofit, so every service shares the base URL,
 * converters, call adapter and OkHttp client. getRetrofit uses double-checked locking on a
 * volatile field; the common parameters are read once, when the client is built, and later changes
 * to UriProvider.JAVA_WEB_URL are not picked up. A last interceptor posts SessionKickOutEvent on
 * any 401 response and still hands that response back to the caller.
 */
package com.priderex.xchat_android_library.net.rxnet;

import android.content.Context;
import android.os.Build;

import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.interceptor.DomainInterceptor;
import com.priderex.xchat_android_core.interceptor.NoParamsInterceptor;
import com.priderex.xchat_android_core.interceptor.ParamsInterceptor;
import com.priderex.xchat_android_library.net.rxnet.model.event.SessionKickOutEvent;
import com.priderex.xchat_android_library.utils.VersionUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求入口: 按接口类创建 Retrofit 服务.
 * <p>
 * 所有服务共用一个 OkHttp 客户端, 依次经过 DomainInterceptor (换成可用域名),
 * ParamsInterceptor (公共参数、uid/ticket 与签名), NoParamsInterceptor (带 _NO_PARAMS_HEADER_ 的请求去掉参数);
 * 服务端地址为首次创建服务时的 UriProvider.JAVA_WEB_URL.
 */
public final class RxNet {

    /**
     * Applied separately to connect, read and write.
     */
    private static final long TIMEOUT_SECONDS = 20;
    private static final int HTTP_UNAUTHORIZED = 401;

    /**
     * volatile so a thread that sees it non-null also sees the fully built Retrofit.
     */
    private static volatile Retrofit sRetrofit;

    private RxNet() {
    }

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static Retrofit getRetrofit() {
        if (sRetrofit == null) {
            synchronized (RxNet.class) {
                if (sRetrofit == null) {
                    // Scalars comes before Gson so String bodies stay raw text; Retrofit uses the
                    // first converter factory that accepts a type.
                    sRetrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl(UriProvider.JAVA_WEB_URL))
                            .client(buildClient())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return sRetrofit;
    }

    /**
     * Retrofit 要求带路径的服务端地址以 "/" 结尾
     */
    private static String baseUrl(String url) {
        // E.g. "…/api" becomes "…/api/", so relative endpoint paths keep the api segment instead
        // of replacing it.
        return url.endsWith("/") ? url : url + "/";
    }

    private static OkHttpClient buildClient() {
        // Interceptors run in the order added: domain, params, no-params, then the 401 check,
        // which is nearest the network of the four.
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new DomainInterceptor())
                .addInterceptor(new ParamsInterceptor(commonParams()))
                .addInterceptor(new NoParamsInterceptor())
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // The response is neither consumed nor replaced, so the caller still gets the
                    // 401; the event is posted on the thread running the call.
                    if (response.code() == HTTP_UNAUTHORIZED) {
                        EventBus.getDefault().post(new SessionKickOutEvent());
                    }
                    return response;
                })
                .build();
    }

    /**
     * 每个请求都带上的设备与版本参数
     */
    private static Map<String, String> commonParams() {
        // Built once with the client and handed to ParamsInterceptor.
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        params.put("model", String.valueOf(Build.MODEL));
        // If the app context is not set yet, appVersion is left out of every request, as these
        // parameters are never rebuilt.
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context != null) {
            params.put("appVersion", VersionUtils.getVersionName(context));
        }
        return params;
    }
}
