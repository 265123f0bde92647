/*
 * Retrofit declaration of the auth server endpoints, created through RxNet in AuthModel; each
 * method returns a Single that emits the parsed response once. Password login and third-party
 * login share POST /oauth/token and are told apart by grant_type, "password" or "openid". The
 * ticket, SMS, reset, binding, signup and password-change calls carry their data as query
 * parameters. AuthModel encrypts passwords before passing them here, except in the password-change
 * calls.
 */
package com.priderex.xchat_android_core.auth;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.LoginResult;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IAuthApi {

    /**
     * 登录
     *
     * @param phone          手机号码
     * @param version        版本号
     * @param clientId       客户端ID
     * @param username       登录的手机号
     * @param password       密码
     * @param grantType      传入固定值 password
     * @param clientSecret   密钥
     * @return response login result
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Single<LoginResult> login(@Field("phone") String phone,
                                       @Field("version") String version,
                                       @Field("client_id") String clientId,
                                       @Field("username") String username,
                                       @Field("password") String password,
                                       @Field("grant_type") String grantType,
                                       @Field("client_secret") String clientSecret);

    /**
     * 第三方登录接口,和原来登录接口迭代的唯一区别在于第三方登录有openId和unionId
     *
     * @param openid             openID
     * @param unionid            unionID
     * @param thirdPartyToken    第三方token
     * @param type               登录类型type： 1、微信 2、QQ
     * @param linkedmeChannel    LinkedME渠道
     * @param clientId           客户端ID
     * @param grantType          传入固定值 openid
     * @param clientSecret       密钥
     * @return response login result
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Single<LoginResult> thirdLogin
    (@Field("openid") String openid,
     @Field("unionid") String unionid,
     @Field("third_party_token") String thirdPartyToken,
     @Field("type") String type,
     @Field("linkedmeChannel") String linkedmeChannel,
     @Field("client_id") String clientId,
     @Field("grant_type") String grantType,
     @Field("client_secret") String clientSecret
    );

    /**
     * One-key login posts only the token and the optional LinkedME channel; unlike the OAuth
     * endpoint, it has no client id or secret fields.
     */
    @FormUrlEncoded
    @POST("/acc/oneKey/login")
    Single<LoginResult> loginFromOneKey(@Field("token") String token
            , @Field("linkedmeChannel") String channel);

    /**
     * Exchanges the OAuth access token for a ticket; AuthModel passes "multi" as issue_type.
     */
    @GET("/oauth/ticket")
    Single<ServiceResult<TicketInfo>>
    requestTicket(@Query("issue_type") String issueType, @Query("access_token") String accessToken);

    /**
     * type is the integer from requestSMSCode, turned into a string.
     */
    @POST("/acc/verification/code")
    Single<ServiceResult>
    requestSMSCode(@Query("phone") String phone, @Query("type") String type);

    @POST("/acc/pwd/reset")
    Single<ServiceResult>
    requestResetPsw(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("newPwd") String newPwd);

    @GET("/user/isBindPhone")
    Single<ServiceResult> isBindPhone(@Query("uid") String uid);


    /**
     * Needs the ticket obtained after login; AuthModel uses only the wrapper's success flag and
     * message.
     */
    @POST("/withDraw/phone")
    Single<ServiceResult<JSONObject>> bindPhone(@Query("uid") String uid, @Query("phone") String phone, @Query("code") String code, @Query("invitationCode") String invitationCode, @Query("ticket") String ticket);

    /**
     * params is the encrypted parameter map and sign is its signature, both built by
     * APIEncryptUtil.
     */
    @POST("/withDraw/phoneCode")
    Single<ServiceResult>
    getSMSCode(@Query("params") String params, @Query("sign") String sign);

    @POST("/acc/signup")
    Single<ServiceResult<TicketInfo>>
    register(@Query("phone") String phone,@Query("smsCode") String smsCode,@Query("password") String password ,@Query("invitationCode") String invitationCode ,@Query("linkedmeChannel") String channel);

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL path, while
     * the slash-prefixed paths resolve from the host root.
     */
    @POST("acc/pwd/set")
    Single<ServiceResult<String>> setLoginPwd(
            @Query("phone") String phone
            , @Query("newPwd") String newPwd
            , @Query("uid") String uid
            , @Query("ticket") String ticket);

    /**
     * The uid is sent as a number here, unlike the string uid in the other calls.
     */
    @POST("acc/pwd/modify")
    Single<ServiceResult<String>> changeLoginPwd(@Query("uid") long uid,
                                            @Query("phone") String phone,
                                            @Query("pwd") String pwd,
                                            @Query("newPwd") String newPwd,
                                            @Query("ticket") String ticket
    );


}
