package com.priderex.duanhun.avroom.goldbox;

/**
 * 刷新中奖记录
 */
public class PrizeRefreshEvent {
}
