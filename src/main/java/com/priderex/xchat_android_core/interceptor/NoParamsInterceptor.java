package com.priderex.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.v;

/**
 * 拦截器
 */
public final class NoParamsInterceptor implements v {
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";
    /**
     * Only the key's presence is checked below; the ":1" value part is never read.
     */
    public static final String NO_PARAMS_HEADER = NO_PARAMS_HEADER_KEY + ":" + "1";

    @Override
    public ac intercept(v.a chain) throws IOException {
        aa original = chain.a();
        String noPramsHeader = original.c().a(NO_PARAMS_HEADER_KEY);
        if (noPramsHeader != null) {
            //不为空，表示不需要处理拦截器
            u urlBuilder = new u.a()
                    .a(original.a().b())
                    .d(original.a().f())
                    .e(original.a().h())
                    .c();
            // A fresh builder is used, so only the three URL parts copied above are carried over
            // from the original request.
            aa.a aaBuilder = new aa.a();
            aaBuilder.a(urlBuilder);
            return chain.a(aaBuilder.d());
        } else {
            //不做处理
            return chain.a(original);
        }
    }
}
