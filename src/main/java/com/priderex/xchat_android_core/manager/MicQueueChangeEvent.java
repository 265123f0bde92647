/*
 * Event with two public flags; the constructor stores its undecidedMic argument as micQueueChange.
 */
package com.priderex.xchat_android_core.manager;

public class MicQueueChangeEvent {

    public boolean micQueueChange;

   public boolean isNotification;

    public MicQueueChangeEvent(boolean undecidedMic,boolean isNotification) {
        this.micQueueChange = undecidedMic;
        this.isNotification = isNotification;
    }

}
