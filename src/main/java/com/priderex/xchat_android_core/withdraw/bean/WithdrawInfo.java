/*
 * Serializable account details for withdrawal: uid, bound Alipay account and name, a phone-binding
 * flag that defaults to false, and the diamond balance.
 */
package com.priderex.xchat_android_core.withdraw.bean;

import java.io.Serializable;

/**
 * <p> 用户账户的信息
 */
public class WithdrawInfo implements Serializable {
    public long uid;            // 用户id
    public String alipayAccount;     // 用户绑定的支付宝账号
    public String alipayAccountName;        // 用户在支付宝上的姓名
    public Boolean isNotBoundPhone = false;   // 用户是否未绑定手机
    public double diamondNum;           // 用户剩余钻石数量
}
