// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: a message
// in a chat room, which also carries its sender's room data.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {

    ChatRoomMessageExtension getChatRoomMessageExtension();
}
