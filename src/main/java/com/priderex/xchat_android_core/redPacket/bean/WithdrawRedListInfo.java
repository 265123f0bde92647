package com.priderex.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * 红包提现档位
 */
@Data
public class WithdrawRedListInfo {

    /**
     * 提现金额
     */
    private double packetNum;

    /**
     * 是否被选中 (仅本地界面使用)
     */
    public boolean isSelected;
}
