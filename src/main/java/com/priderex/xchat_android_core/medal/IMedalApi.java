package com.priderex.xchat_android_core.medal;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.medal.bean.Medal;
import com.priderex.xchat_android_core.medal.bean.UserMedalResponse;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

public interface IMedalApi {

    /**
     * 获取用户勋章列表
     */
    @f(a = "/glory/getList")
    y<ServiceResult<UserMedalResponse>> getList(@t(a = "targetUid") long targetUid);

    /**
     * 获取勋章详细列表
     */
    @f(a = "/glory/getDetailList")
    y<ServiceResult<List<Medal>>> getDetailList(@t(a = "catalogId") Integer catalogId);
}
