package com.priderex.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.priderex.xchat_android_core.utils.DomainUtil;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.v;

/**
 * 域名拦截器
 */
public class DomainInterceptor implements v {
    private static final String TAG = "DomainInterceptor";

    public DomainInterceptor() {
    }

    @Override
    public ac intercept(v.a chain) throws IOException {
        String requestUrl = (String) SharedPreferenceUtils.get("AvailableApiHost", "");
        aa original = chain.a();

        // A non-empty "Accept-use_ip" header on the request overrides the host stored under
        // "AvailableApiHost".
        String useIp = original.a("Accept-use_ip");
        if (!StringUtil.isEmpty(useIp)) {
            requestUrl = useIp;
        }

        u originUrl = original.a();
        //原请求的host
        String backupHost = originUrl.f();

        //如果可用host为空或者与原请求的host相同，不处理
        if (TextUtils.isEmpty(requestUrl) || requestUrl.equals(backupHost)) {
            return chain.a(original);
        }

        //如果可用host与原请求的host不同，则修改
        String scheme = DomainUtil.getScheme(requestUrl);
        // The scheme comes from the available host, so switching host can switch scheme too.
        String host = DomainUtil.getHostString(requestUrl, false);

        // Both hosts go through getHostString with the same flag, so a plain string mismatch alone
        // does not cause a rewrite; only differing results do.
        String backupUrl = DomainUtil.getHostString(backupHost, false);

        if (!host.equals(backupUrl)) {
            u.a builder = originUrl
                    .p()
                    .a(scheme)
                    .d(host);
            ac response = chain.a(original.f()
                    .a(builder.c())
                    .d());
            return response;
        } else {
            return chain.a(original);
        }
    }
}
