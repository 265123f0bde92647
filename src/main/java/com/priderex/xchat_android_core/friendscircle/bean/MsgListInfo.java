package com.priderex.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * One entry of the friend-circle message list (likes, mentions or comments).
 */
@Data
public class MsgListInfo {

    private String worksId;

    /**
     * 点赞/评论的人
     */
    private long sourceUid;

    private String sourceAvatar;

    private String sourceNick;

    private String content;

    private String cover;

    /**
     * 1 作品, 2 评论
     */
    private int refType;

    /**
     * 引用的作品或评论已删除
     */
    private boolean refIsDeleted;

    private long createTime;
}
