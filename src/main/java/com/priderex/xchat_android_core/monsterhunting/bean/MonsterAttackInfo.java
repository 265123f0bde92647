/*
 * Serializable Lombok data holder for one attack on a monster: the attacking user, the monster's
 * status and blood, and the magic used, with Lombok generating the accessors.
 */
package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A user (uid) attacked the monster with a magic (17/174).
 */
@Data
public class MonsterAttackInfo implements Serializable {

    private long uid;

    private String avatar;

    private String nick;

    private long monsterId;

    private String monsterName;

    private long monsterRemainBlood;

    private long monsterTotalBlood;

    private int monsterStatus;

    private int beforeDisappearSeconds;

    private int magicId;

    private String magicIcon;

    /**
     * 伤害值
     */
    private long impactValue;

    private long remainMills;

    /**
     * A boxed Boolean, unlike the other fields, so it can hold null when no value is set.
     */
    private Boolean playEffect;

    private long sequence;
}
