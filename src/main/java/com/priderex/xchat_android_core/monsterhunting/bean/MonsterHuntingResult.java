package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 打怪结果: how the monster hunt ended.
 */
@Data
public class MonsterHuntingResult implements Serializable {

    private long monsterId;

    private String monsterName;

    private int monsterStatus;
}
