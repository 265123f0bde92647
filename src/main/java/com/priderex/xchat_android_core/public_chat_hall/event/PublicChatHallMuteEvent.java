/*
 * Event naming one account on the hall's mute list; Lombok supplies accessors, equality, toString
 * and chained setters.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p> 公聊大厅禁言 </p>
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class PublicChatHallMuteEvent {
    private String account;
}
