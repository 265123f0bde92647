/*
 * Event carrying the nick of the sender of a hall message that @-mentions the current user, with
 * chained Lombok setters.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p> 公聊大厅@me</p>
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class PublicChatHallAitMeEvent {
    private String nick;
}
