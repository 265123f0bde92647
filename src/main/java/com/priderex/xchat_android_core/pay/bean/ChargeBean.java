package com.priderex.xchat_android_core.pay.bean;

/**
 * 充值商品: one product of the charge screen.
 */
public class ChargeBean {
    public int chargeProdId;
    /**
     * e.g. "60金币".
     */
    public String prodName;
    public String prodDesc;
    /**
     * Price in yuan.
     */
    public int money;
    /**
     * Badge of the product: 0 none, 1 神豪, 2 首充.
     */
    public int iconType;
    /**
     * Local selection state of the charge screen.
     */
    public boolean isSelected;
}
