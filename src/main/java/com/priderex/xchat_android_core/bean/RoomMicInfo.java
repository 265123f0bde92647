package com.priderex.xchat_android_core.bean;

import lombok.Data;

/**
 * 麦位信息 (服务端/云信队列下发的单个麦位状态)
 */
@Data
public class RoomMicInfo {

    /**
     * 麦位位置, 房主位为 -1
     */
    private int position;

    /**
     * 是否锁麦
     */
    private boolean micLock;

    /**
     * 是否闭麦
     */
    private boolean micMute;

    /**
     * 占用该麦位的用户 uid
     */
    private long uid;

    /**
     * 麦位占用的过期时间 (毫秒时间戳)
     */
    private long expiredTime;
}
