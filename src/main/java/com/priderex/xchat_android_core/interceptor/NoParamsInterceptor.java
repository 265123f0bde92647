/*
 * Requests carrying the _NO_PARAMS_HEADER_ marker are rebuilt with only scheme, host, port and
 * encoded path, so their query string is dropped. All other requests pass through unchanged.
 */
package com.priderex.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * 拦截器
 */
public final class NoParamsInterceptor implements Interceptor {
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";
    /**
     * Yields "_NO_PARAMS_HEADER_:1", the name:value form of the marker for callers to attach.
     */
    public static final String NO_PARAMS_HEADER = NO_PARAMS_HEADER_KEY + ":" + "1";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // Only null is checked, so the marker with any value, even an empty one, triggers the
        // rebuild.
        String noPramsHeader = original.headers().get(NO_PARAMS_HEADER_KEY);
        if (noPramsHeader != null) {
            //不为空，表示不需要处理拦截器
            HttpUrl urlBuilder = new HttpUrl.Builder()
                    .scheme(original.url().scheme())
                    .host(original.url().host())
                    .port(original.url().port())
                    .encodedPath(original.url().encodedPath())
                    .build();
            // A fresh builder is used, so only the four URL parts copied above are carried over
            // from the original request.
            Request.Builder aaBuilder = new Request.Builder();
            aaBuilder.url(urlBuilder);
            // A fresh Request.Builder defaults to GET with no headers, so the marker itself is not
            // forwarded.
            return chain.proceed(aaBuilder.build());
        } else {
            //不做处理
            return chain.proceed(original);
        }
    }
}
