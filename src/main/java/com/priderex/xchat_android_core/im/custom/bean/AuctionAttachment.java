/*
 * Carries an AuctionInfo as the data object of a custom IM attachment, converting it with fastjson
 * in both directions. The parser fills it through parseData, and sending packs it back through
 * packData.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;

/**
 * An auction in the room (first 1): 11 started, 12 ended, otherwise a bid. data is the auction.
 */
public class AuctionAttachment extends CustomAttachment {

    private AuctionInfo auctionInfo;

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A message without data leaves auctionInfo unset, so getAuctionInfo returns null.
        if (data != null) {
            auctionInfo = data.toJavaObject(AuctionInfo.class);
        }
    }

    @Override
    protected JSONObject packData() {
        // The cast holds because fastjson turns a bean into a JSONObject.
        return (JSONObject) JSON.toJSON(auctionInfo);
    }
}
