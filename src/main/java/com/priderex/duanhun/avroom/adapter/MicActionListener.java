/*
 * Callbacks for mic seat actions: up and down per position, optionally naming the chat room
 * member, plus actions on all seats.
 */
package com.priderex.duanhun.avroom.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface MicActionListener {

    void onMicUp(int position);

    void onMicDown(int position);

    void onMicUpWithMember(int position, ChatRoomMember member);

    void onMicDownWithMember(int position, ChatRoomMember member);

    void onMicsLock();

    void onMicsClear();

    void onMicsRefresh();
}
