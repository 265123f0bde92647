package com.priderex.xchat_android_core.initial.bean;

import lombok.Data;

/**
 * 描述：钻石引申出的信息，比如兑换比率、税率
 */
@Data
public class TaxInfo {
    /**
     * 税率
     */
    private double rate;
    /**
     * 提示语
     */
    private String tips;

}
