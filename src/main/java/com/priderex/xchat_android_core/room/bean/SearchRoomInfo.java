package com.priderex.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 搜索结果中的用户 (及其房间)
 */
@Data
public class SearchRoomInfo {

    private long uid;

    private long erbanNo;

    private String nick;

    private String avatar;

    private int gender;

    /**
     * 用户类型, 2 为官方认证
     */
    private int defUser;

    /**
     * 是否靓号
     */
    public boolean hasPrettyErbanNo;

    /**
     * 房间是否有效 (开启中)
     */
    private boolean valid;

    /**
     * 用户的房间, 没有房间时为 null
     */
    private RoomInfo roomVo;
}
