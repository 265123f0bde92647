/*
 * Contract for account sign-in, IM status and account-management calls, implemented by AuthModel;
 * most operations return a Single that emits a user-facing message or fails with a Throwable
 * carrying the server text.
 */
package com.priderex.xchat_android_core.auth;

import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IAuthModel extends IModel {

    Single<String> login(String phone, String password);

    Single<String> wxLogin();

    Single<String> qqLogin();

    void reset();

    ThirdUserInfo getThirdUserInfo();

    /**
     * Returns 0 when no account is cached, and AuthModel treats 0 as not logged in.
     */
    long getCurrentUid();

    String getTicket();

    Single<String> requestSMSCode(String phone, int type);

    Single<String> requestResetPsw(String phone, String smsCode, String newPwd);

    Single<String> logout();

    Single<String> autoLogin();

    Single<String> modifyLoginPwd(long uid, String phone, String pwd, final String newPwd);


    Single<String> setLoginPwd(String phone, String newPwd);

    boolean isImLogin();

    Single<String> isBindPhone();

    Single<String> bindPhone(String phone, String code, String invitationCode);

    Single<String> getSMSCode(String phone);

    Single<String> register(String phone, String smsCode, String password, String invitationCode);

}
