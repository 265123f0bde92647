/*
 * Notification entry recording who liked or commented on which work, with cover, type and content
 * details; @Data generates all of its accessors.
 */
package com.priderex.duanhun.community.entity;

import lombok.Data;

@Data
public class MsgItem {

    public static final int REF_TYPE_WORK = 1; //作品
    public static final int REF_TYPE_COMMENT = 2; //评论

    private String id;
    private long uid; // 作者id
    private long sourceUid; //点赞评论的人的id
    private String sourceAvatar; //点赞评论的人的头像
    private String sourceNick; //点赞评论的人的nick
    private String cover;
    private String worksId;
    private int workType;
    private int uploadType;

    private String audioDuration;

    /**
     * refId names the target item, and REF_TYPE_WORK or REF_TYPE_COMMENT are the codes defined for
     * refType.
     */
    private String refId;
    private int refType;

    private String typeDesc;
    private String content;
    private boolean refIsDeleted;
}
