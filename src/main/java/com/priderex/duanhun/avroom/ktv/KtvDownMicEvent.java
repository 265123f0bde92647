package com.priderex.duanhun.avroom.ktv;

/**
 * KTV 模式下房主或管理员要把某人抱下麦 (经 RxBus 分发): 抱下麦会删除 ta 点的歌, 需先确认
 */
public class KtvDownMicEvent {

    private final String uid;

    private final String nick;

    public KtvDownMicEvent(String uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    public String getUid() {
        return uid;
    }
}
