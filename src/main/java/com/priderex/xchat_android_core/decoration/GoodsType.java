/*
 * Lists the four kinds of goods an IGoods reports through getGoodsType().
 */
package com.priderex.xchat_android_core.decoration;

public enum GoodsType {

    CAR,
    HEADWEAR,
    BACKGROUND,
    FLOATSCREEN,
}
