package com.priderex.xchat_android_core.monsterhunting.bean;

import lombok.Data;

/**
 * A change of the monster, published by IMNetEaseManager.getMonsterEventPublishProcessor.
 */
@Data
public class MonsterEvent {

    private MonsterProtocol.DataBean monster;
}
