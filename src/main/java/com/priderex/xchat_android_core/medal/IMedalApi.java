/*
 * Retrofit endpoints for medal data; each call returns a Single of the ServiceResult wrapper,
 * which MedalModel unwraps before callers see the data.
 */
package com.priderex.xchat_android_core.medal;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.medal.bean.Medal;
import com.priderex.xchat_android_core.medal.bean.UserMedalResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IMedalApi {

    /**
     * 获取用户勋章列表
     */
    @GET("/glory/getList")
    Single<ServiceResult<UserMedalResponse>> getList(@Query("targetUid") long targetUid);

    /**
     * 获取勋章详细列表
     */
    @GET("/glory/getDetailList")
    Single<ServiceResult<List<Medal>>> getDetailList(@Query("catalogId") Integer catalogId);
}
