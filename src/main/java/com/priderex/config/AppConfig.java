package com.priderex.config;

/**
 * 应用的功能开关
 */
public class AppConfig {

    /**
     * 登录页是否提供本机号码一键登录
     */
    public static boolean oneKeyLoginEnabled = true;
}
