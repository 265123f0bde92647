/*
 * Holds one followed user's uid, nickname, avatar and room identifiers; Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.priderex.xchat_android_core.home.bean;

import lombok.Data;

@Data
public class HomeAttentionIn {
    /**
     * uid
     */
    private long uid;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 图像
     */
    private String avatar;

    /**
     * room uid
     */
    private long roomUid;

    /**
     * 房间id
     */
    private long roomId;
}
