/*
 * Encrypts password strings with the crypto package's DES routine under a fixed key held in this
 * class, and returns Base64 text.
 */
package com.priderex.xchat_android_library.utils.encrypt;

/**
 * 密码加密: 提交给服务端的登录密码、支付密码、青少年模式密码都以 DES + Base64 加密后发送
 */
public class EncryptUtils {

    /***密码加密秘钥***/
    private static final String DES_ENCRYPT_KEY_PASSWORD = "";

    /**
     * 支付密码加密
     */
    public static String encrypt(String password) {
        try {
            // Any exception from the cipher, including one caused by a null password, is printed
            // and turned into an empty string.
            return com.priderex.xchat_android_library.utils.crypto.EncryptUtils.encrypt(password, DES_ENCRYPT_KEY_PASSWORD);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 登录密码、青少年模式密码加密
     */
    public static String encode(String password) {
        // Gives the same result as encrypt for the same input.
        return encrypt(password);
    }
}
