// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: makes
// chat room messages, from this account, ready to send.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NimMessage;

import java.io.File;

public final class ChatRoomMessageBuilder {

    private ChatRoomMessageBuilder() {
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        NimMessage message = create(roomId, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        NimMessage message = create(roomId, MsgTypeEnum.image);
        message.setAttachment(new ImageAttachment(file, displayName));
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        NimMessage message = create(roomId, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    /** A tip (a line of text shown in the room, its content set afterwards). */
    public static ChatRoomMessage createTipMessage(String roomId) {
        return create(roomId, MsgTypeEnum.tip);
    }

    /** A message with nothing in it, used as the time anchor of a history query (time 0: now). */
    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        NimMessage message = create(roomId, MsgTypeEnum.undef);
        message.setTime(time);
        return message;
    }

    private static NimMessage create(String roomId, MsgTypeEnum type) {
        NimMessage message = new NimMessage(roomId, SessionTypeEnum.ChatRoom, type);
        message.setFromAccount(NimServer.get().getAccount());
        return message;
    }
}
