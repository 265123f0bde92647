package com.priderex.xchat_android_core.auth;

import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.y;

public interface IAuthModel extends IModel {

    y<String> login(String phone, String password);

    y<String> wxLogin();

    y<String> qqLogin();

    void reset();

    ThirdUserInfo getThirdUserInfo();

    long getCurrentUid();

    String getTicket();

    y<String> requestSMSCode(String phone, int type);

    y<String> requestResetPsw(String phone, String smsCode, String newPwd);

    y<String> logout();

    y<String> autoLogin();

    y<String> modifyLoginPwd(long uid, String phone, String pwd, final String newPwd);


    y<String> setLoginPwd(String phone, String newPwd);

    boolean isImLogin();

    y<String> isBindPhone();

    y<String> bindPhone(String phone, String code, String invitationCode);

    y<String> getSMSCode(String phone);

    y<String> register(String phone, String smsCode, String password, String invitationCode);

}
