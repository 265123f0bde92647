/*
 * Joins a mic slot's RoomMicInfo with the chat-room member on it, plus a gender and a charm value
 * that sets their order.
 */
package com.priderex.xchat_android_core.bean;

import android.support.annotation.NonNull;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class RoomQueueInfo implements Comparable<RoomQueueInfo> {

    public RoomMicInfo mRoomMicInfo;

    public ChatRoomMember mChatRoomMember;

    public int gender;

    /**
     * 魅力值
     */
    private int charmValue;

    public RoomQueueInfo(RoomMicInfo roomMicInfo, ChatRoomMember chatRoomMember) {
        mRoomMicInfo = roomMicInfo;
        mChatRoomMember = chatRoomMember;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    @Override
    public int compareTo(@NonNull RoomQueueInfo info) {
        // The natural order is ascending by charm value, so sorting puts the lowest charm first.
        // Equal charm returns 0 with no tie-break.
        return Integer.compare(this.charmValue,info.getCharmValue());
    }
}
