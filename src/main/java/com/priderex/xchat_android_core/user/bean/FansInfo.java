/*
 * Carries one fan's profile data, with accessors, equals, hashCode and toString generated by
 * @Data. Because it is Serializable, the NobleInfo, UserLevelVo and list values must also
 * serialize.
 */
package com.priderex.xchat_android_core.user.bean;

import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FansInfo implements Serializable {
    private long uid;
    private boolean valid;
    private String avatar;
    private String nick;
    /**
     * These public fields can be set directly as well as through the generated setters.
     */
    public NobleInfo nobleUsers;//贵族信息
    public UserLevelVo userLevelVo;//等级信息
    public boolean newUser;//新用户标识
    private int gender;//性别
    private String userDesc; //用户简介
    private List<String> userTagList;//个人标签
    private long birth;
    private int defUser;
}
