package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A monster of the monster hunt, as listed in the start-up configuration (InitInfo).
 */
@Data
public class MonsterInitInfo implements Serializable {

    private long monsterId;

    private String monsterName;

    private String monsterImg;
}
