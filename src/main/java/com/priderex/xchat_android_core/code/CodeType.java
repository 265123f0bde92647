/*
 * Purpose codes 1 to 8, passed as the type argument when CodeModel.sendCode requests an SMS
 * verification code.
 */
package com.priderex.xchat_android_core.code;

public interface CodeType {

    /**
     * 注册模式
     */
    int REGISTER =1;
    /**
     * 登录模式
     */
    int LOGIN=2;

    /**
     * 重置密码模式
     */
    int RESET_PSW=3;

    /**
     * 绑定手机号码
     */
    int BIND_PHONE=4;

    /**
     * 绑定阿里支付
     */
    int BIND_ALI=5;

    /**
     * 重置支付密码
     */
    int RESET_PAY_PSW = 6;

    /**
     * 解绑手机
     */
    int UNBIND_PHONE = 7;


    /**
     * 绑定银行卡
     */
    int BIND_CARD = 8;
}
