package com.priderex.xchat_android_core.pay.event;

/**
 * Posted when backpack gifts were sent: data is how many were used up.
 */
public class RecieveGiftKnapMsgEvent {
    private final int data;

    public RecieveGiftKnapMsgEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
