/*
 * Comment data record implementing IInteract and IUser; Lombok's @Data generates its accessors,
 * equals, hashCode and toString from the fields.
 */
package com.priderex.duanhun.community.entity;

import java.util.List;

import lombok.Data;

@Data
public class Comment implements IInteract, IUser {

    private String id;
    private String floorName;
    private long uid;
    private String avatar;
    private String nick;
    private int gender;
    private String charmUrl;
    private long userInRoomUid;
    private String content;
    // 作品ID
    private String worksId;

    /**
     * 评论类型
     */
    private int type;

    // 创建时间
    private long createTime;

    private String createdTimeText;

    //评论数
    private int replyCount;
    // 点赞数
    private int likeCount;
    // 点踩数
    private int unlikeCount;
    // 当前用户点赞数
    private int userLikeCount;
    // 当前用户点踩数
    private int userUnlikeCount;
    // 点赞最大上限数
    private int maxLikeCount;
    // 点踩最大上限数
    private int maxUnlikeCount;
    // @用户uid
    private long atUid;
    // @用户nick
    private String atNick;
    // 回复
    private List<CommentInfo> replies;

    /**
     * Serves the overridden getCommentCount from replyCount, because the class has no field of
     * that name for Lombok to generate it from.
     */
    @Override
    public int getCommentCount() {
        return replyCount;
    }
}
