/*
 * Integer codes sent as the type query value when BillModel asks the shared bill-record endpoint
 * for one kind of the user's bills.
 */
package com.priderex.xchat_android_core.bills.bean;

/**
 * Each value is turned into a string with String.valueOf before it is sent.
 */
public class BillType {

    /**
     * 礼物支出
     */
    public static final  int GIFT_EXPEND_RECORDS =1;
    /**
     * 礼物收入
     */
    public static final  int GIFT_INCOME_RECORDS =2;

    /**
     * 充值记录
     */
    public static final  int CHARGE_RECORDS =3;

    /**
     * 提现记录
     */
    public static final  int WITHDRAW_RECORDS =4;

    /**
     * 游戏消费记录
     */
    public static final int CHAT_RECORDS = 5;

    /**
     * 魔灵消费
     */
    public static final int MAGIC_GIFT_CONSUMPTION = 5;

    /**
     * 魔灵收益
     */
    public static final int MAGIC_GIFT_INCOME = 6;

    /**
     * 驯兽场记录
     */
    public static final int BLEND = 7;

}
