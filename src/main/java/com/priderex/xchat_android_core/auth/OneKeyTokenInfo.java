/*
 * Lombok-generated data holder for a one-key login token.
 */
package com.priderex.xchat_android_core.auth;

import lombok.Data;

@Data
public class OneKeyTokenInfo {

    /**
     * 一键登录使用的 token
     */
    private String token;
}
