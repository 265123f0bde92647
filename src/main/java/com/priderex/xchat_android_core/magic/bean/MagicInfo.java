package com.priderex.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A magic of the magic list (or of a user's magic wall, where amount is how often it was cast on
 * the user).
 */
@Data
public class MagicInfo implements Serializable {

    private int magicId;

    private String name;

    private String icon;

    /**
     * 价格(D币)
     */
    private long price;

    /**
     * 飞行动画和爆炸动画
     */
    private String pathAnim;

    private String explodeAnim;

    /**
     * 动画播放位置, 1 在目标处爆炸
     */
    private int position;

    /**
     * 贵族魔法
     */
    private boolean nobleMagic;

    private int magicType;

    /**
     * 魔法墙: 被施展的次数
     */
    private int amount;
}
