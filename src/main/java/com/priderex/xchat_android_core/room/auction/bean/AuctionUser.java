package com.priderex.xchat_android_core.room.auction.bean;

import lombok.Data;

/**
 * 竞拍出价的用户
 */
@Data
public class AuctionUser {

    /**
     * 出价金额
     */
    private int auctMoney;
}
