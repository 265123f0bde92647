/*
 * Event built only through newInstance, which fills both fields. There are no setters, so
 * receivers read type and musicInfo as they were given.
 */
package com.priderex.xchat_android_core.room.ktv.event;

import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

/**
 * KTV 事件 (经 RxBus 分发), type 为事件类型, musicInfo 为相关歌曲
 */
public class KtvEvent {

    private int type;

    private MusicInfo musicInfo;

    public static KtvEvent newInstance(int type, MusicInfo musicInfo) {
        KtvEvent event = new KtvEvent();
        event.type = type;
        event.musicInfo = musicInfo;
        return event;
    }

    public int getType() {
        return type;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }
}
