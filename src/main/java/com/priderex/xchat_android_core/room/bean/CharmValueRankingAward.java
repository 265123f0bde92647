/*
 * Serializable record describing one award tier of a charm value ranking, with its rank position,
 * display name, picture and effect strings, plus creation and update timestamps and who updated
 * it.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CharmValueRankingAward implements Serializable {

    /**
     * 主键id
     */
    private int id;

    /**
     * 排名
     */
    private int seq;

    /**
     *  记录创建时间
     */
    private long createTime;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     *  更新人
     */
    private String updatedBy;

    /**
     * 名称
     */
    private String name;

    /**
     * 图片
     */
    private String pic;

    /**
     * 效果
     */
    private String effect;
}
