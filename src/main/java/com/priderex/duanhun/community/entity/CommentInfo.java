/*
 * Reply summary holding uid, nick and content; Lombok's @Data generates its accessors.
 */
package com.priderex.duanhun.community.entity;

import lombok.Data;

@Data
public class CommentInfo {
    private long uid;
    private String nick;
    // 评论内容
    private String content;
}
