/*
 * Describes one party room entry on the home page: owner uid and number, title, avatar, heat value
 * kept as text, room type and nameplate list, with Lombok-generated accessors.
 */
package com.priderex.xchat_android_core.home.bean;

import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;

import java.util.List;

import lombok.Data;

@Data
public class HomeParty {

    /**
     * uid
     */
    private long uid;

    /**
     * 耳伴号
     */
    private String erbanNo;

    /**
     * 房间名称
     */
    private String title;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 热度
     */
    private String heatValue;

    /**
     * 房间类型
     */
    private String roomTag;

    /**
     * 房间勋章
     */
    private List<RoomNameplateVo> roomNameplateVoList;
}
