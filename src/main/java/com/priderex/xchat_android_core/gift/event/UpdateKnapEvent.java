/*
 * Lombok event holding a gift id and a count; the two-argument constructor stores its second
 * argument in sendNumber.
 */
package com.priderex.xchat_android_core.gift.event;

import lombok.Data;

/**
 * 赠送礼物后更新拥有礼物数量的事件
 */

@Data
public class UpdateKnapEvent {

    /**
     * 礼物id
     */
    private int giftId;

    private int sendNumber;

    public UpdateKnapEvent(int giftId, int sumMount) {
        this.giftId = giftId;
        this.sendNumber = sumMount;
    }

}
