/*
 * Computes the MD5 of a string's UTF-8 bytes and formats the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.priderex.xchat_android_library.utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Utils {

    /**
     * 字符串 (UTF-8) 的 MD5, 32 位小写十六进制
     */
    public static String md5(String str) {
        byte[] digest;
        try {
            // A null str throws NullPointerException. MD5 is a required JDK algorithm, so the
            // catch should not be reached in practice.
            digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The high nibble is masked after the shift, which undoes sign extension. For example,
            // byte 0xA5 gives 'a' then '5', and byte 0x0F gives "0f", so every byte gives exactly
            // two digits.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
