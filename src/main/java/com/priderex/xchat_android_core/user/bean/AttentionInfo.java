/*
 * Holds the profile data of one followed user as a plain bean. Lombok's @Data generates the
 * accessors, equals, hashCode and toString, so two instances are equal only when every field
 * matches. Unlike FansInfo, it is not Serializable.
 */
package com.priderex.xchat_android_core.user.bean;

import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

import lombok.Data;

@Data
public class AttentionInfo{

    private String nick;
    private long fansNum;//关注的人粉丝数量

    private long uid;
    private String avatar;
    private boolean valid;
    private int operatorStatus;

    private int type;
    private String title;
    /**
     * The room the user is in. It stays null until a setter or a deserializer fills it.
     */
    private RoomInfo userInRoom;

    private List<Long> uidList;
    private NobleInfo nobleUsers;//贵族信息
    private UserLevelVo userLevelVo;//等级信息
    private List<String> userTagList;//个人标签
    private boolean newUser;//新用户标识
    private String userDesc; //用户简介

    private long birth;
    private int defUser;
    private int gender;//性别

}
