/*
 * Pairs an integer position with a RoomQueueInfo. Lombok @Data generates the accessors, equals and
 * hashCode.
 */
package com.priderex.xchat_android_core.bean;

import lombok.Data;

@Data
public class RoomOwerOfflineInfo {

    private int position;
    private RoomQueueInfo roomQueueInfo;
}
