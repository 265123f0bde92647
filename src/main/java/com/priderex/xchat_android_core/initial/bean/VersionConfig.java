/*
 * Holds a version status code, where 2 equals STATUS_MARKET_CHECKING (market review), plus a
 * description, with Lombok-generated accessors.
 */
package com.priderex.xchat_android_core.initial.bean;

import lombok.Data;

/**
 * 描述：各种开关配置
 */
@Data
public class VersionConfig {

    /**
     * 市场提审版本的状态
     */
    public static final int STATUS_MARKET_CHECKING = 2;

    /**
     * 0: 正常
     * 2: 市场提审
     */
    private int status;

    /**
     * Has no initializer, so it stays null until set.
     */
    private String versionDesc;
}
