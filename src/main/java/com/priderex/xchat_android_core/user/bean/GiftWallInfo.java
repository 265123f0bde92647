package com.priderex.xchat_android_core.user.bean;

import lombok.Data;

/**
 * 礼物墙: one gift the user has received, with how many of it.
 */
@Data
public class GiftWallInfo {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;
}
