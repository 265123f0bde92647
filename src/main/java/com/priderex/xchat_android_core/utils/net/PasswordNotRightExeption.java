/*
 * A checked exception that carries only a message; callers branch on its type.
 */
package com.priderex.xchat_android_core.utils.net;

/**
 * 支付密码错误 (服务端返回密码错误的错误码), 界面据此给出对应的提示
 */
public class PasswordNotRightExeption extends Exception {

    public PasswordNotRightExeption(String message) {
        super(message);
    }
}
