/*
 * Lombok @Data model of the bind-Alipay response: uid, red-packet flag and Alipay account.
 */
package com.priderex.xchat_android_core.withdraw.bean;

import lombok.Data;

@Data
public class BindAliInfo {
    private long uid;
    private boolean hasRegPacket;   // 是否已领取红包
    private String alipayAccount;
    private String alipayAccountName;
}
