package com.priderex.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 宝箱规则配置
 */
@Data
public class ConfigImgUrl {

    /**
     * 规则页面地址
     */
    private String ruleUrl;
}
