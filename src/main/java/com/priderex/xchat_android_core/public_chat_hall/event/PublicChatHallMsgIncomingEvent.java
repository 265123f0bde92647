/*
 * Event wrapping one chat room message newly added to the hall; Lombok supplies accessors,
 * equality, toString and setters that return this.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p> 公聊大厅消息 </p>
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class PublicChatHallMsgIncomingEvent {
    private ChatRoomMessage chatRoomMessage;
}
