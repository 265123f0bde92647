package com.priderex.xchat_android_core.auth;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.LoginResult;

import io.reactivex.y;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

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
    @f(a = "/oauth/token")
    y<LoginResult> login(@t(a = "phone") String phone,
                                       @t(a = "version") String version,
                                       @t(a = "client_id") String clientId,
                                       @t(a = "username") String username,
                                       @t(a = "password") String password,
                                       @t(a = "grant_type") String grantType,
                                       @t(a = "client_secret") String clientSecret);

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
    @f(a = "/oauth/token")
    y<LoginResult> thirdLogin
    (@t(a = "openid") String openid,
     @t(a = "unionid") String unionid,
     @t(a = "third_party_token") String thirdPartyToken,
     @t(a = "type") String type,
     @t(a = "linkedmeChannel") String linkedmeChannel,
     @t(a = "client_id") String clientId,
     @t(a = "grant_type") String grantType,
     @t(a = "client_secret") String clientSecret
    );

    @e
    @o(a = "/acc/oneKey/login")
    y<LoginResult> loginFromOneKey(@c(a = "token") String token
            , @c(a = "linkedmeChannel") String channel);

    @f(a = "/oauth/ticket")
    y<ServiceResult<TicketInfo>>
    requestTicket(@t(a = "issue_type") String issueType, @t(a = "access_token") String accessToken);

    @o(a = "/acc/verification/code")
    y<ServiceResult>
    requestSMSCode(@t(a = "phone") String phone, @t(a = "type") String type);

    @o(a = "/acc/pwd/reset")
    y<ServiceResult>
    requestResetPsw(@t(a = "phone") String phone, @t(a = "smsCode") String smsCode, @t(a = "newPwd") String newPwd);

    @f(a = "/user/isBindPhone")
    y<ServiceResult> isBindPhone(@t(a = "uid") String uid);


    @o(a = "/withDraw/phone")
    y<ServiceResult<JSONObject>> bindPhone(@t(a = "uid") String uid, @t(a = "phone") String phone, @t(a = "code") String code, @t(a = "invitationCode") String invitationCode, @t(a = "ticket") String ticket);

    @o(a = "/withDraw/phoneCode")
    y<ServiceResult>
    getSMSCode(@t(a = "params") String params, @t(a = "sign") String sign);

    @o(a = "/acc/signup")
    y<ServiceResult<TicketInfo>>
    register(@t(a = "phone") String phone,@t(a = "smsCode") String smsCode,@t(a = "password") String password ,@t(a = "invitationCode") String invitationCode ,@t(a = "linkedmeChannel") String channel);

    @o(a = "acc/pwd/set")
    y<ServiceResult<String>> setLoginPwd(
            @t(a = "phone") String phone
            , @t(a = "newPwd") String newPwd
            , @t(a = "uid") String uid
            , @t(a = "ticket") String ticket);

    @o(a = "acc/pwd/modify")
    y<ServiceResult<String>> changeLoginPwd(@t(a = "uid") long uid,
                                            @t(a = "phone") String phone,
                                            @t(a = "pwd") String pwd,
                                            @t(a = "newPwd") String newPwd,
                                            @t(a = "ticket") String ticket
    );


}
