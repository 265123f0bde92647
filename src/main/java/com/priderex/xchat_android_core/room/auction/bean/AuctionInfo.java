package com.priderex.xchat_android_core.room.auction.bean;

import java.util.List;

import lombok.Data;

/**
 * 房间竞拍信息
 */
@Data
public class AuctionInfo {

    /**
     * 被拍卖的用户 uid
     */
    private long auctUid;

    /**
     * 当前出价最高的用户 uid, 无人出价时为 0
     */
    private long curMaxUid;

    /**
     * 出价的用户, 第一个为当前最高出价
     */
    private List<AuctionUser> rivals;
}
