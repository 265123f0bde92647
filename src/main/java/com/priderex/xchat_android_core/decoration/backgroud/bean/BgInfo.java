package com.priderex.xchat_android_core.decoration.backgroud.bean;

import com.priderex.xchat_android_core.decoration.GoodsType;
import com.priderex.xchat_android_core.decoration.IGoods;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok's generated getName, getPrice, getDays and getRenewPrice satisfy IGoods, so renaming
 * those fields breaks the interface.
 */
@Data
public class BgInfo implements IGoods, Serializable {

    public int id;                      //背景id
    public String name;                 //背景名称
    public String pic;                  //背景图片
    public String effect;               //背景特效png包
    public String icon;                 //背景小icon
    public int originalPrice;           //原价
    public int costPrice;               //成本价
    public long price;                  //售价
    public long renewPrice;             //续费价格
    public int expireDays;              //一自然月天数
    public int days;                    //有效期，一般是30， 7天-即是7天的有效期（一般是30天）  0-即是自然月
    public int labelType;               //标签类型 0：普通礼物， 1：新人专享， 2：周星回馈， 3：月星回馈
    public int limitType;               //限制作用域 1 直播间，2 群聊，3 两者皆可
    public String limitDesc;            //产品限制描述
    public boolean isFree;              //是否免费
    public int comeFrom;                //来源（appid）
    public int enable;                  //是否可以购买 0 不可买
    public boolean used;                //是否使用
    public String redirectLink;         //跳转链接
    public int status;

    @Override
    public String getGoodsId() {
        // Decimal text of the int id: id 15 gives "15", an unset id gives "0".
        return "" + getId();
    }

    @Override
    public GoodsType getGoodsType() {
        return GoodsType.BACKGROUND;
    }
}
