package com.priderex.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.r;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.x;

import okio.f;

/**
 * 参数拦截器
 */
public class ParamsInterceptor implements v {
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> httpParams) {
        this.mHttpParams = httpParams;
    }

    @Override
    public ac intercept(v.a chain) throws IOException {
        aa original = chain.a();
        // With no configured parameters the request is passed on without signing or extra
        // parameters.
        if (mHttpParams == null || mHttpParams.isEmpty()) {
            return chain.a(original.f().d());
        }

        boolean existUid = false;
        boolean existTicket = false;
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Copied so per-request additions and the ticket removal never touch the shared configured
        // map.
        Map<String, String> rawParams = new HashMap<>(mHttpParams);

        r.a builder = new r.a();
        original.a();
        String method = original.b();
        ab body = original.d();

        // For GET the query is only scanned for uid and ticket. Its values are not added to
        // rawParams, so the GET signature covers just the configured parameters plus
        // pub_timestamp.
        if ("GET".equals(method)) {
            for (int i = 0; i < original.a().m(); i++) {
                if (original.a().a(i).equals("uid")) {
                    existUid = true;
                }

                if (original.a().a(i).equals("ticket")) {
                    existTicket = true;
                }
            }
        }

        // For POST, query and form fields are merged into rawParams, overwriting a configured
        // parameter with the same name.
        if ("POST".equals(method)) {
            for (int i = 0; i < original.a().m(); i++) {
                rawParams.put(original.a().a(i), original.a().b(i));
                if (original.a().a(i).equals("uid")) {
                    existUid = true;
                }

                if (original.a().a(i).equals("ticket")) {
                    existTicket = true;
                }
            }

            if (body != null) {
                body.contentType();
                if (body instanceof r) {
                    r formBody = (r) body;
                    for (int i = 0; i < formBody.a(); i++) {
                        rawParams.put(formBody.b(i), formBody.d(i));

                        if (formBody.b(i).equals("uid")) {
                            existUid = true;
                        }
                        if (formBody.b(i).equals("ticket")) {
                            existTicket = true;
                        }
                    }

                    // rawParams also holds the query parameters here, so they are written into the
                    // new form as well.
                    for (String key : rawParams.keySet()) {
                        builder.a(key, rawParams.get(key));
                    }

                } else if (!(body instanceof x)) {

                    for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
                        builder.a(entry.getKey(), entry.getValue());
                    }
                    try {
                        f buffer = new f();
                        body.writeTo(buffer);
                        Map<String, String> unFormDataMap = APIEncryptUtil.urlEncodeToMap(buffer.a(StandardCharsets.UTF_8));
                        rawParams.putAll(unFormDataMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The same timestamp is signed and sent, while ticket is left out of the signed set.
        rawParams.put("pub_timestamp", timestamp);
        rawParams.remove("ticket");

        String sign = "";
        try {
            sign = APIEncryptUtil.paramsToSign(rawParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uidStr;
        // A uid of 0 counts as no user, so no pub_uid or pub_ticket headers and no uid parameter
        // are added.
        if (uid == 0) {
            uidStr = "";
        } else {
            uidStr = String.valueOf(uid);
        }

        t.a currentHeader = original.c().b();
        if (!TextUtils.isEmpty(uidStr)) {
            currentHeader.a("pub_ticket", ticket)
                    .a("pub_uid", uidStr);
        }
        t localHeaders = currentHeader.a();

        u.a urlBuilder = original.a().p()
                .a(original.a().b())
                .d(original.a().f());

        for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
            if ("GET".equals(method)) {
                urlBuilder.a(entry.getKey(), entry.getValue());
            }
        }

        if ("GET".equals(original.b())) {
            urlBuilder.a("pub_timestamp", timestamp);
            urlBuilder.a("pub_sign", sign);

            // uid and ticket are appended only when the request did not already carry them.
            if (!existUid && !TextUtils.isEmpty(uidStr)) {
                urlBuilder.a("uid", uidStr);
            }

            if (!existTicket && !TextUtils.isEmpty(ticket)) {
                urlBuilder.a("ticket", ticket);
            }
        }

        if ("POST".equals(original.b())) {
            builder.a("pub_timestamp", timestamp);
            builder.a("pub_sign", sign);

            if (!existUid && !TextUtils.isEmpty(uidStr)) {
                builder.a("uid", uidStr);
            }

            if (!existTicket && !TextUtils.isEmpty(ticket)) {
                builder.a("ticket", ticket);
            }
        }

        // GET keeps its original body. Any other method gets the form built above, which is only
        // filled for POST.
        return chain.a(original.f()
                .a(original.b(), "GET".equals(method) ? body : builder.a())
                .a(localHeaders)
                .a(urlBuilder.c())
                .d());
    }

}
