/*
 * Wraps one NIM chat room member with the room roles that the member list sorts by: owner, admin
 * and on mic.
 */
package com.priderex.xchat_android_core.room.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import lombok.Data;

/**
 * 房间在线成员列表中的一项
 */
@Data
public class OnlineChatMember {

    /**
     * The list code matches entries by this member's account.
     */
    private ChatRoomMember chatRoomMember;

    /**
     * 是否房主
     */
    private boolean roomOwner;

    /**
     * 是否管理员
     */
    private boolean admin;

    /**
     * 是否在麦上
     */
    private boolean onMic;

    public OnlineChatMember(ChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
    }
}
