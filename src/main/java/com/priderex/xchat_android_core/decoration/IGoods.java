/*
 * Common serializable view of a sellable item: id, kind, name, price, days and renewal price.
 */
package com.priderex.xchat_android_core.decoration;

import java.io.Serializable;

public interface IGoods extends Serializable {

    String getGoodsId();

    GoodsType getGoodsType();

    String getName();

    long getPrice();

    int getDays();

    long getRenewPrice();
}
