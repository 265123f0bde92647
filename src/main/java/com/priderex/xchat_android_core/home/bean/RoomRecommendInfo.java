package com.priderex.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * A group of the home recommendation list: rooms (type 2) or banners (type 1, in the first
 * item's topBannerList).
 */
@Data
public class RoomRecommendInfo {

    private int type;

    private List<HomeItem> data;
}
