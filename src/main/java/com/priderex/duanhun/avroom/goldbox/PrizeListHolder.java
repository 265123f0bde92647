/*
 * Wraps a list of prize entries in one object through a public, mutable field.
 */
package com.priderex.duanhun.avroom.goldbox;

import com.priderex.xchat_android_core.room.bean.PrizeInfo;

import java.util.List;

/**
 * 奖品列表
 */
public class PrizeListHolder {
    public List<PrizeInfo> prizes;

    public PrizeListHolder(List<PrizeInfo> prizes) {
        this.prizes = prizes;
    }
}
