package com.priderex.xchat_android_core.msg.sys;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * System messages. A system message may carry the url of an action (e.g. approve or refuse a
 * request); Api.requestUrl sends it.
 */
public class ErbanSysMsgModel {

    private ErbanSysMsgModel() {
    }

    public interface Api {

        /**
         * @param url    the action url carried by the message
         * @param code   the action chosen
         * @param uid    the current user
         * @param params further parameters carried by the message
         */
        @FormUrlEncoded
        @POST
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Url String url,
                                                         @Field("code") int code,
                                                         @Field("uid") String uid,
                                                         @FieldMap Map<String, String> params);
    }
}
