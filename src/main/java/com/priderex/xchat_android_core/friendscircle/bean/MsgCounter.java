package com.priderex.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * Unread counters of the friend-circle message centre, pushed through IM (39/391).
 */
@Data
public class MsgCounter {

    private long uid;

    /**
     * 提到我的
     */
    private int atCount;

    /**
     * 评论
     */
    private int commentCount;

    /**
     * 点赞
     */
    private int likeCount;
}
