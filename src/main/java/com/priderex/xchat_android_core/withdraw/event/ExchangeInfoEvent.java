/*
 * Wraps the withdrawal result (an ExchangerInfo with the diamonds left) so it can be posted as one
 * event object.
 */
package com.priderex.xchat_android_core.withdraw.event;

import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;

/**
 * Posted after a successful withdrawal.
 */
public class ExchangeInfoEvent {
    public ExchangerInfo exchangerInfo;

    public ExchangeInfoEvent(ExchangerInfo exchangerInfo) {
        this.exchangerInfo = exchangerInfo;
    }
}
