package com.priderex.xchat_android_core.room.ktv.bean;

import lombok.Data;

/**
 * KTV 歌曲 (点歌、切歌等消息携带)
 */
@Data
public class MusicInfo {

    private long musicId;

    private String musicName;

    private String singer;

    private String musicUrl;

    private String cover;

    /**
     * 时长
     */
    private long duration;

    /**
     * 格式化后的时长, 如 03:25
     */
    private String durationFormat;

    /**
     * 上传者
     */
    private String uploader;

    /**
     * 点歌 (演唱) 的用户
     */
    private long uid;

    private String userNick;

    private String avatar;

    /**
     * 执行操作 (置顶、删除、切歌) 的用户
     */
    private long operationUid;

    private String operationNick;
}
