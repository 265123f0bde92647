/*
 * Serializable record pairing a user's uid with that user's charm value; Lombok @Data generates
 * its accessors.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CharmValueInfo implements Serializable {
    /**
     * uid
     */
    private long uid;

    /**
     * 魅力值
     */
    private int giftValue;
}
