/*
 * Event carrying a page of hall history messages; Lombok generates accessors, equality and
 * toString, and its setters return this so calls can chain.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p> 公聊大厅历史事件 </p>
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class PublicChatHallHistoryEvent {
    private List<ChatRoomMessage> messages;
}
