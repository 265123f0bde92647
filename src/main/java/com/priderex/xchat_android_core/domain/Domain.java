/*
 * Carries the API host and image host returned by the domain request.
 */
package com.priderex.xchat_android_core.domain;

import lombok.Data;

/**
 * <p> 定义api域名及图片域名资源 </p>
 *
 */
@Data
public class Domain {
    private String api;
    private String img;


}
