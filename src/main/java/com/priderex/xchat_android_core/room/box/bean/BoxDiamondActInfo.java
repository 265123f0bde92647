/*
 * Lombok @Data generates accessors, equals, hashCode and toString for the box-state fields.
 */
package com.priderex.xchat_android_core.room.box.bean;

import lombok.Data;

@Data
public class BoxDiamondActInfo {
    /**
     * 宝箱类型
     */
    private int boxType;
    /**
     * 是否开启
     */
    private boolean opening;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
}
