/*
 * Plain data holder for one user label, its type and its like state. Lombok's @Data generates the
 * accessors, equals, hashCode and toString, and instances come from either the no-argument
 * constructor or the four-argument one.
 */
package com.priderex.xchat_android_core.user.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserLabel {
    /**
     * 用户标签id
     */
    private int labelId;

    /**
     * 标签所属类型
     */
    private int labelType;

    /**
     * 用户标签状态
     */
    private int status;

    /**
     * 点赞数量
     */
    private int likeCount;

    /**
     * 标签名称
     */
    private String labelName;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 是否点赞
     */
    private boolean like;

    /**
     * Lombok drops the "is" prefix of a boolean field, so the accessors are
     * isTypeMaxPlatformCount() and setTypeMaxPlatformCount().
     */
    private boolean isTypeMaxPlatformCount;// 是否最大数量

    /**
     * 标签所属类型名称
     */
    private String labelTypeName;

    public UserLabel(int labelId, int labelType, String labelName, String labelTypeName) {
        this.labelId = labelId;
        this.labelType = labelType;
        this.labelName = labelName;
        this.labelTypeName = labelTypeName;
    }

}
