package com.priderex.xchat_android_core.room.face;

import java.util.List;

import lombok.Data;

/**
 * 一次动态表情的结果 (表情消息携带)
 */
@Data
public class FaceReceiveInfo {

    /**
     * 发表情的用户
     */
    private long uid;

    private String nick;

    /**
     * 表情 id, 对应 FaceInfo 的 id
     */
    private int faceId;

    /**
     * 结果帧的序号, 如骰子的点数
     */
    private List<Integer> resultIndexes;
}
