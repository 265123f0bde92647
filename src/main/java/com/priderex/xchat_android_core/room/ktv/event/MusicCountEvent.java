/*
 * Immutable event holding the new number of songs picked in the room.
 */
package com.priderex.xchat_android_core.room.ktv.event;

/**
 * 房间已点歌曲数量变化 (经 RxBus 分发)
 */
public class MusicCountEvent {

    private final int count;

    public MusicCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
