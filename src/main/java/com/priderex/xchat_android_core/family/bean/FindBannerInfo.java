package com.priderex.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 家族广场的banner.
 */
@Data
public class FindBannerInfo {
    private String bannerPic;
    /**
     * 跳转类型: 2 进入房间 (skipUri is the room uid), 3 打开网页 (skipUri is the url).
     */
    private int skipType;
    private String skipUri;
}
