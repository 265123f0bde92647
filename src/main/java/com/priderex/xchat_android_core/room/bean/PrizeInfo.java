package com.priderex.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 宝箱奖品 (奖池、开箱结果和中奖记录)
 */
@Data
public class PrizeInfo {

    /**
     * 奖品名称
     */
    private String prizeName;

    /**
     * 奖品数量
     */
    private int prizeNum;

    /**
     * 奖品图片
     */
    private String prizeImgUrl;

    /**
     * 奖品类型描述, 如 "全麦礼物"
     */
    private String prizeTypeDesc;

    /**
     * 是否触发了暴击
     */
    private boolean triggerCrit;
}
