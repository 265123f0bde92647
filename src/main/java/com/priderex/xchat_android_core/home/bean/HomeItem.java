package com.priderex.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;

import java.util.List;

import lombok.Data;

/**
 * An item of the party room lists: a room (item type 2) or a row of banners (item type 1).
 */
@Data
public class HomeItem implements MultiItemEntity {

    /**
     * 1 banner, 2 房间
     */
    private int itemType;

    /**
     * 房主 uid
     */
    private long uid;

    private String title;

    private String avatar;

    /**
     * 房间类型标签
     */
    private String roomTag;

    /**
     * 热度
     */
    public String heatValue;

    private List<RoomNameplateVo> roomNameplateVoList;

    private List<BannerInfo> topBannerList;

    public HomeItem() {
    }

    public HomeItem(int itemType) {
        this.itemType = itemType;
    }
}
