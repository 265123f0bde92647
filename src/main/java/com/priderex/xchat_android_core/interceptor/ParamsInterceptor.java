/*
 * Adds the common parameters, a timestamp, a signature and the user's uid and ticket to each
 * request. For POST, query, form or url-encoded body pairs are gathered with the common params
 * into rawParams. pub_timestamp is then added, ticket is removed, and APIEncryptUtil.paramsToSign
 * signs the result. GET sends the extra values as query parameters, while POST sends them as form
 * fields, or as extra parts for multipart. When a user is logged in, pub_ticket and pub_uid
 * headers are added too.
 */
package com.priderex.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;

import okio.Buffer;

/**
 * 参数拦截器
 */
public class ParamsInterceptor implements Interceptor {
    /**
     * Supplied at construction and only read here. Each call copies it into rawParams, so the
     * later put and remove calls never change it.
     */
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> httpParams) {
        this.mHttpParams = httpParams;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // With no common params the request is forwarded without a signature, uid or ticket.
        if (mHttpParams == null || mHttpParams.isEmpty()) {
            return chain.proceed(original.newBuilder().build());
        }

        boolean existUid = false;
        boolean existTicket = false;
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // One timestamp serves both the signature and the sent pub_timestamp, so the two always
        // agree.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> rawParams = new HashMap<>(mHttpParams);

        FormBody.Builder builder = new FormBody.Builder();
        original.url();
        String method = original.method();
        RequestBody body = original.body();

        // GET only records whether uid or ticket are already in the query. Its query values are
        // not added to rawParams, so a GET is signed over the common params and the timestamp
        // only.
        if ("GET".equals(method)) {
            for (int i = 0; i < original.url().querySize(); i++) {
                if (original.url().queryParameterName(i).equals("uid")) {
                    existUid = true;
                }

                if (original.url().queryParameterName(i).equals("ticket")) {
                    existTicket = true;
                }
            }
        }

        if ("POST".equals(method)) {
            for (int i = 0; i < original.url().querySize(); i++) {
                // Later puts overwrite earlier ones. With common params {os: android} and the
                // query os=ios, the signature uses os=ios.
                rawParams.put(original.url().queryParameterName(i), original.url().queryParameterValue(i));
                if (original.url().queryParameterName(i).equals("uid")) {
                    existUid = true;
                }

                if (original.url().queryParameterName(i).equals("ticket")) {
                    existTicket = true;
                }
            }

            if (body != null) {
                body.contentType();
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    for (int i = 0; i < formBody.size(); i++) {
                        rawParams.put(formBody.name(i), formBody.value(i));

                        if (formBody.name(i).equals("uid")) {
                            existUid = true;
                        }
                        if (formBody.name(i).equals("ticket")) {
                            existTicket = true;
                        }
                    }

                    // The new form gets everything gathered so far, including the query pairs,
                    // which therefore appear in both the URL and the body.
                    for (String key : rawParams.keySet()) {
                        builder.add(key, rawParams.get(key));
                    }

                } else if (!(body instanceof MultipartBody)) {

                    // A non-form, non-multipart body is read as url-encoded text. The form gets
                    // the common params first, then the parsed pairs. If parsing throws, the form
                    // keeps only what was added before the exception.
                    for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                    try {
                        Buffer buffer = new Buffer();
                        body.writeTo(buffer);
                        Map<String, String> unFormDataMap = APIEncryptUtil.urlEncodeToMap(buffer.readString(StandardCharsets.UTF_8));
                        rawParams.putAll(unFormDataMap);
                        for (Map.Entry<String, String> entry : unFormDataMap.entrySet()) {
                            builder.add(entry.getKey(), entry.getValue());
                            if (entry.getKey().equals("uid")) {
                                existUid = true;
                            }
                            if (entry.getKey().equals("ticket")) {
                                existTicket = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Added after collection, so it replaces any incoming pub_timestamp. ticket is left out of
        // the signature even when the request carries it.
        rawParams.put("pub_timestamp", timestamp);
        rawParams.remove("ticket");

        // If signing throws, pub_sign is still sent, with an empty value.
        String sign = "";
        try {
            sign = APIEncryptUtil.paramsToSign(rawParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uidStr;
        // A uid of 0 is treated as no logged-in user, so no uid is sent and no auth headers are
        // added.
        if (uid == 0) {
            uidStr = "";
        } else {
            uidStr = String.valueOf(uid);
        }

        Headers.Builder currentHeader = original.headers().newBuilder();
        if (!TextUtils.isEmpty(uidStr)) {
            currentHeader.add("pub_ticket", ticket)
                    .add("pub_uid", uidStr);
        }
        Headers localHeaders = currentHeader.build();

        HttpUrl.Builder urlBuilder = original.url().newBuilder()
                .scheme(original.url().scheme())
                .host(original.url().host());

        // addQueryParameter appends, so a common param already in the GET query ends up with two
        // values.
        for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
            if ("GET".equals(method)) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        if ("GET".equals(original.method())) {
            urlBuilder.addQueryParameter("pub_timestamp", timestamp);
            urlBuilder.addQueryParameter("pub_sign", sign);

            // uid and ticket are appended only when the request lacks them and the user has a
            // value.
            if (!existUid && !TextUtils.isEmpty(uidStr)) {
                urlBuilder.addQueryParameter("uid", uidStr);
            }

            if (!existTicket && !TextUtils.isEmpty(ticket)) {
                urlBuilder.addQueryParameter("ticket", ticket);
            }
        }

        // For a multipart POST these fields become extra form-data parts via withFormFields.
        if ("POST".equals(original.method())) {
            builder.add("pub_timestamp", timestamp);
            builder.add("pub_sign", sign);

            if (!existUid && !TextUtils.isEmpty(uidStr)) {
                builder.add("uid", uidStr);
            }

            if (!existTicket && !TextUtils.isEmpty(ticket)) {
                builder.add("ticket", ticket);
            }
        }

        // GET keeps its original body. A multipart body keeps its parts and gets the form fields
        // as extra parts. Any other method gets the form built above, which is only filled for
        // POST.
        RequestBody newBody = builder.build();
        if (body instanceof MultipartBody) {
            newBody = withFormFields((MultipartBody) body, (FormBody) newBody);
        }
        return chain.proceed(original.newBuilder()
                .method(original.method(), "GET".equals(method) ? body : newBody)
                .headers(localHeaders)
                .url(urlBuilder.build())
                .build());
    }

    /**
     * Rebuilds the multipart body with the same boundary and type. The original parts come first,
     * then one form-data part for each form pair in order.
     */
    private static RequestBody withFormFields(MultipartBody multipartBody, FormBody formBody) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(multipartBody.boundary())
                .setType(multipartBody.type());
        for (MultipartBody.Part part : multipartBody.parts()) {
            multipartBuilder.addPart(part);
        }
        for (int i = 0; i < formBody.size(); i++) {
            multipartBuilder.addFormDataPart(formBody.name(i), formBody.value(i));
        }
        return multipartBuilder.build();
    }

}
