/*
 * A checked exception that carries only a message; callers branch on its type.
 */
package com.priderex.xchat_android_core.utils.net;

/**
 * 余额不足 (服务端返回余额不足的错误码), 界面据此给出对应的提示
 */
public class BalanceNotEnoughExeption extends Exception {

    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
