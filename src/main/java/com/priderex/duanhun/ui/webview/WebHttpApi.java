/*
 * Retrofit service with three generic calls, GET, POST and PUT, that take the URL at call time
 * plus a string map and emit one ServiceResult whose data stays raw Gson JSON; POST sends the map
 * as a form body, while GET and PUT put it in the query string.
 */
package com.priderex.duanhun.ui.webview;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.google.gson.JsonElement;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WebHttpApi {

    /**
     * Post请求
     */
    @FormUrlEncoded
    @POST
    Single<ServiceResult<JsonElement>> postRequest(@Url String path, @FieldMap Map<String, String> params);

    /**
     * Get请求
     */
    @GET
    Single<ServiceResult<JsonElement>> getRequest(@Url String path, @QueryMap Map<String, String> params);

    /**
     * Put请求
     */
    @PUT
    Single<ServiceResult<JsonElement>> putRequest(@Url String path, @QueryMap Map<String, String> params);
}
