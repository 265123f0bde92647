/*
 * Describes a top home room entry with uid, title, avatar, heat value, room type and a display
 * flag; Lombok @Data supplies the accessors.
 */
package com.priderex.xchat_android_core.home.bean;

import lombok.Data;

@Data
public class HomeTop {
    private long uid;

    private String title;

    /**
     * 是否显示 官家标志
     */
    private boolean valid;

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
}
