/*
 * Carries a host's profile for a home listing: uid, gender, avatar, signature, nickname, label
 * list and the RoomInfo of the room they are in now, with Lombok @Data generating the accessors.
 */
package com.priderex.xchat_android_core.home.bean;

import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;

import java.util.List;

import lombok.Data;

@Data
public class HomeExpansion {
    /**
     * 主播uid
     */
    private long uid;

    /**
     * 性别
     */
    private int gender;

    /**
     * 头像url
     */
    private String avatar;

    /**
     * 个人签名
     */
    private String userDesc;

    /**
     * 当前房间
     */
    private RoomInfo roomVo;

    /**
     * 个人标签
     */
    private List<UserLabel> userTagList;

    /**
     * 昵称
     */
    private String nick;
}
