/*
 * Rewrites the scheme and host of each outgoing OkHttp request to an alternative API host. That
 * host is read from shared preferences under "AvailableApiHost", or from the request's
 * "Accept-use_ip" header, which wins when non-empty. The request passes through unchanged when no
 * host is chosen or when the chosen host matches the original one.
 */
package com.priderex.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.priderex.xchat_android_core.utils.DomainUtil;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * 域名拦截器
 */
public class DomainInterceptor implements Interceptor {
    private static final String TAG = "DomainInterceptor";

    public DomainInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The default "" means nothing is stored, which leads to pass-through unless the header
        // supplies a host.
        String requestUrl = (String) SharedPreferenceUtils.get("AvailableApiHost", "");
        Request original = chain.request();

        // A non-empty header value overrides the stored host. The header itself stays on the
        // forwarded request.
        String useIp = original.header("Accept-use_ip");
        if (!StringUtil.isEmpty(useIp)) {
            requestUrl = useIp;
        }

        HttpUrl originUrl = original.url();
        //原请求的host
        String backupHost = originUrl.host();

        //如果可用host为空或者与原请求的host相同，不处理
        if (TextUtils.isEmpty(requestUrl) || requestUrl.equals(backupHost)) {
            // This exact match only catches a bare host. A value that goes through
            // DomainUtil.getScheme is compared again after normalising, at the later check.
            return chain.proceed(original);
        }

        //如果可用host与原请求的host不同，则修改
        String scheme = DomainUtil.getScheme(requestUrl);
        String host = DomainUtil.getHostString(requestUrl, false);

        // Both sides go through the same getHostString(…, false) call, so the comparison below is
        // like with like.
        String backupUrl = DomainUtil.getHostString(backupHost, false);

        if (!host.equals(backupUrl)) {
            // newBuilder keeps the path and query, and only scheme and host are replaced.
            // original.newBuilder keeps the headers, method and body.
            HttpUrl.Builder builder = originUrl
                    .newBuilder()
                    .scheme(scheme)
                    .host(host);
            Response response = chain.proceed(original.newBuilder()
                    .url(builder.build())
                    .build());
            return response;
        } else {
            return chain.proceed(original);
        }
    }
}
