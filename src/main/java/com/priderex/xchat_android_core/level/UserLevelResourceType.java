/*
 * Key names for user level resources: the charm and experience level tables, their thumbnails and
 * animations, and the nameplate entries.
 */
package com.priderex.xchat_android_core.level;

/**
 * 用户等级资源类型
 */

public interface UserLevelResourceType {
    String CHARM_LEVEL_SEQ = "charmLevelSeq";  //魅力值等级成长值表
    String CHARM_THUMBNAIL = "charmThumbnail"; //魅力值缩略图
    String CHARM_URL = "charmUrl";             //魅力值等级魔法动图
    String EXPER_LEVEL_SEQ = "experLevelSeq";  //经验等级成长值表
    String EXPER_THUMBNAIL = "experThumbnail"; //经验缩略图
    String EXPER_URL = "experUrl";             //经验等级魔法动图
    String NAMEPLATE_EF_URL = "nameplateEF";          //昵称背景
    String NAMEPLATE_URL = "nameplate";          //昵称动图
}
