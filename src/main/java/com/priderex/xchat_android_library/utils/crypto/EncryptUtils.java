package com.priderex.xchat_android_library.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密, 结果以 Base64 文本表示
 */
public class EncryptUtils {

    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * 用 key 对 data 做 DES 加密, 返回 Base64 文本
     *
     * @param data 明文 (UTF-8)
     * @param key  密钥, 取其 UTF-8 字节的前 8 个, 不足 8 个补 0
     */
    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static SecretKey secretKey(String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8), 8);
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(keyBytes));
    }
}
