package com.priderex.xchat_android_core.room.face;

import java.io.File;
import java.io.Serializable;

import lombok.Data;

/**
 * 动态表情的配置 (随初始化配置下发), 图片帧取自下载到本地的表情资源
 */
@Data
public class FaceInfo implements Serializable {

    private int id;

    /**
     * 动画帧的起止序号 (含两端)
     */
    private int animationIndexStart;
    private int animationIndexEnd;

    /**
     * 一遍动画的时长 (毫秒)
     */
    private int animationDuration;

    /**
     * 动画重复次数
     */
    private int repeatCount;

    /**
     * 结果帧数量, 0 表示没有结果
     */
    private int resultCount;

    /**
     * 结果帧显示时长 (毫秒)
     */
    private int resultDuration;

    /**
     * 多个结果的显示方式: 0 单张, 1 并排, 2 头像叠放, 3 九宫格
     */
    private int displayType;

    /**
     * 表情资源在本地的目录, 由 DynamicFaceModel 设置
     */
    private transient String resourcePath;

    /**
     * 第 index 帧图片的本地路径: 资源目录/表情id/序号.png
     */
    public String getFacePath(int index) {
        return resourcePath + File.separator + id + File.separator + index + ".png";
    }
}
